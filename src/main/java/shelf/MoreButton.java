/*
 * A 100-by-100 widget placed last on the shelf with a "more" icon; a touch plays a click and opens
 * the potion shop as a child of the current screen.
 */
package shelf;

import android.graphics.Canvas;

import app.overlay.Screen;
import app.overlay.Widget;
import app.potions.PotionShopScreen;
import me.pou.app_prem.AppView;
import app.util2.AppUtils;
import graphics.Sprite;
import sound.SoundEffects;

public class MoreButton extends Widget {

    private Sprite icon = new Sprite(AppUtils.loadAssetBitmap("icons/more.png"));

    public MoreButton(Screen screen) {
        super(screen, 100, 100);
        icon.centerPivot();
        icon.setCenter(width / 2, height / 2);
        // The icon is shown only when feedTask is empty at construction; later changes to feedTask
        // do not update it.
        icon.visible = state.feedTask.size() == 0;
    }

    @Override
    public void update(double dt) {
        icon.update(dt);
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new PotionShopScreen(app, state, view, screen));
    }

}
