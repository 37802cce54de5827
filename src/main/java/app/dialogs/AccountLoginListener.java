/*
 * Receives the password typed after the account button's empty-hint prompt and starts the session
 * login. It keeps the button, app, view and state so the later callbacks can build the account
 * screen.
 */
package app.dialogs;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.state.GameState;

class AccountLoginListener implements App.StringCallback {
    final AccountButton button;
    final App app;
    final AppView view;
    final GameState state;

    AccountLoginListener(AccountButton button, App app, AppView view, GameState state) {
        this.button = button;
        this.app = app;
        this.view = view;
        this.state = state;
    }

    @Override
    public void onResult(String password) {
        app.session.login(password, new AccountRetryListener(this));
    }
}
