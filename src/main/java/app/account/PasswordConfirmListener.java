/*
 * Receives the password typed on a locked account screen and sends it to the session's
 * changePassword with an empty first argument. It passes a PasswordVerifiedCallback, which unlocks
 * the screen when the session calls back.
 */
package app.account;

import app.overlay.Screen;
import me.pou.app_prem.App;

class PasswordConfirmListener implements App.StringCallback {
    final AccountScreen accountScreen;
    final Screen screen;
    PasswordConfirmListener(AccountScreen acc, Screen screen) {
        this.accountScreen = acc;
        this.screen = screen;
    }
    @Override
    public void onResult(String password) {
        accountScreen.app.session.changePassword("",password, new PasswordVerifiedCallback(this));
    }
}
