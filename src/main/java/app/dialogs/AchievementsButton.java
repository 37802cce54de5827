/*
 * Phone-menu button that plays the click sound and replaces the current overlay with a TierOffers
 * screen. The new screen is parented to this button's screen and opened with 0 as its last
 * argument.
 */
package app.dialogs;

import me.pou.app_prem.R;

import app.goal.TierOffers;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import sound.SoundEffects;

public class AchievementsButton extends ImageLabelItem {
    public AchievementsButton(Screen screen) {
        super(screen, AppUtils.loadAssetBitmap("icons/phone/achievements.png"), screen.app.getString(R.string.achievements));
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new TierOffers(app, state, view, screen, 0));
    }
}
