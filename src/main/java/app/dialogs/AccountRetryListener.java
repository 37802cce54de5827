/*
 * Callback handed to the session's login; when run, it fetches the account and passes the result
 * to AccountOpenListener.
 */
package app.dialogs;

import callback.Callback;

class AccountRetryListener implements Callback {
    final AccountLoginListener loginListener;

    AccountRetryListener(AccountLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        loginListener.app.session.fetchAccount(new AccountOpenListener(this));
    }
}
