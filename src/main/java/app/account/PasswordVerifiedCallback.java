/*
 * Marks the account unlocked after the password check and inserts a PasswordRow at index 2, after
 * the nickname and email rows, matching the order createItems uses.
 */
package app.account;

import callback.Callback;

class PasswordVerifiedCallback implements Callback {
    final PasswordConfirmListener pcl;

    PasswordVerifiedCallback(PasswordConfirmListener passwordConfirmListener) {
        this.pcl = passwordConfirmListener;
    }

    @Override
    public void run() {
        pcl.accountScreen.account.unlocked = true;
        pcl.accountScreen.addWidget(new PasswordRow(pcl.screen, pcl.accountScreen.account),2);
    }
}
