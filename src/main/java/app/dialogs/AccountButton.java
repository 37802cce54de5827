/*
 * Phone-menu button that opens the account screen, logging in first when needed. If the game state
 * already holds an account handle, the screen opens at once. If only an account id is stored, the
 * account is fetched first. With no id, the user is asked for a password, and the flow continues
 * through AccountLoginListener, AccountRetryListener and AccountOpenListener.
 */
package app.dialogs;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.account.AccountScreen;
import app.data.ThumbnailRenderer;
import app.data2.ItemEntryCallback;
import app.data2.ItemEntry;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.state.GameState;
import app.util2.AppUtils;
import sound.SoundEffects;

public class AccountButton extends ImageLabelItem {

    public AccountButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/account.png"), screen.app.getString(R.string.account));
    }

    @Override
    public void onTouch(float x, float y) {
        App app = this.app;
        GameState state = this.state;
        AppView view = this.view;
        {
            app.soundController.playSound(SoundEffects.clickSound);
            // The handle is cast to ItemEntry in the last branch, so any non-null appHandle must
            // be an ItemEntry at this point.
            ThumbnailRenderer handle = state.appHandle;
            if (handle == null) {
                if (app.session.accountId.equals(""))//not logged in
                    app.askPasswordWithHint(new AccountLoginListener(this, app, view, state), "");
                else
                    app.session.fetchAccount(new ItemEntryCallback() {
                        @Override
                        public void onResult(ItemEntry item) {
                            view.setOverlay(new AccountScreen(app, state, view, screen, item));
                        }
                    });
            } else
                view.setOverlay(new AccountScreen(app, state, view, screen, (ItemEntry) handle));
        }
    }
}
