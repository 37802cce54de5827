/*
 * Last link of the password-login chain. Once the account is fetched, it reaches back through the
 * retry listener to the login listener for the app, state, view and the button's screen, then
 * shows the account screen over the view.
 */
package app.dialogs;

import me.pou.app_prem.AppView;

import app.account.AccountScreen;
import app.data2.ItemEntryCallback;
import app.data2.ItemEntry;

class AccountOpenListener implements ItemEntryCallback {
    final AccountRetryListener retryListener;

    AccountOpenListener(AccountRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onResult(ItemEntry item) {
        AccountLoginListener loginListener = retryListener.loginListener;
        AppView view = loginListener.view;
        view.setOverlay(new AccountScreen(loginListener.app, loginListener.state, view, loginListener.button.screen, item));
    }
}
