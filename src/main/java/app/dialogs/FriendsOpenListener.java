/*
 * Last link of the friends login chain. After the account is fetched, it walks back through the
 * retry and login listeners to the app, state, view and button screen, then shows the friend
 * picker with true and null.
 */
package app.dialogs;

import me.pou.app_prem.AppView;

import app.data2.ItemEntryCallback;
import app.data2.ItemEntry;
import friends.FriendsSelectScreen;

class FriendsOpenListener implements ItemEntryCallback {
    final FriendsRetryListener retryListener;

    FriendsOpenListener(FriendsRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onResult(ItemEntry item) {
        FriendsLoginListener loginListener = retryListener.loginListener;
        AppView view = loginListener.view;
        view.setOverlay(new FriendsSelectScreen(loginListener.app, loginListener.state, view, loginListener.button.screen, item, true, null));
    }
}
