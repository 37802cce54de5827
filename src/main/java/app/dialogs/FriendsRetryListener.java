/*
 * Callback handed to the session's login; when run, it fetches the account and passes the result
 * to FriendsOpenListener.
 */
package app.dialogs;

import callback.Callback;

class FriendsRetryListener implements Callback {
    final FriendsLoginListener loginListener;

    FriendsRetryListener(FriendsLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void run() {
        loginListener.app.session.fetchAccount(new FriendsOpenListener(this));
    }
}
