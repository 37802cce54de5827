/*
 * Receives the password typed after the friends button's empty-hint prompt and starts the session
 * login. It keeps the button, app, view and state for the callbacks that follow.
 */
package app.dialogs;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.state.GameState;

class FriendsLoginListener implements App.StringCallback {
    final FriendsButton button;
    final App app;
    final AppView view;
    final GameState state;

    FriendsLoginListener(FriendsButton button, App app, AppView view, GameState state) {
        this.button = button;
        this.app = app;
        this.view = view;
        this.state = state;
    }

    @Override
    public void onResult(String password) {
        app.session.login(password, new FriendsRetryListener(this));
    }
}
