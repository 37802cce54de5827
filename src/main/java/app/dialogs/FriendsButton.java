/*
 * Phone-menu button that opens the friend picker, logging in first when needed. A held account
 * handle opens it immediately, and a stored account id fetches the account first. An empty id
 * prompts for a password and continues through FriendsLoginListener, FriendsRetryListener and
 * FriendsOpenListener.
 */
package app.dialogs;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.data.ThumbnailRenderer;
import app.data2.ItemEntryCallback;
import app.data2.ItemEntry;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.state.GameState;
import app.util2.AppUtils;
import friends.FriendsSelectScreen;
import sound.SoundEffects;

public class FriendsButton extends ImageLabelItem {

    public FriendsButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/friends.png"), screen.app.getString(R.string.friends));
    }

    @Override
    public void onTouch(float x, float y) {
        App app = this.app;
        GameState state = this.state;
        AppView view = this.view;
        {
            app.soundController.playSound(SoundEffects.clickSound);
            // Unlike the account button, the handle is passed to FriendsSelectScreen without a
            // cast. Every path passes true and null as the picker's last two arguments.
            ThumbnailRenderer handle = state.appHandle;
            if (handle == null) {
                if (app.session.accountId.equals(""))//not logged in
                    app.askPasswordWithHint(new FriendsLoginListener(this, app, view, state), "");
                else
                    app.session.fetchAccount(new ItemEntryCallback() {
                        @Override
                        public void onResult(ItemEntry item) {
                            view.setOverlay(new FriendsSelectScreen(app, state, view, screen, item, true, null));
                        }
                    });
            } else
                view.setOverlay(new FriendsSelectScreen(app, state, view, screen, handle, true, null));
        }
    }
}
