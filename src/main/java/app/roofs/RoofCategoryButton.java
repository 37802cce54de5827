/*
 * Banner button for one texture category within a chosen roof shape. It shows the category's
 * picture and title, and a tap opens RoofCategoryPage for that shape and category pair.
 */
package app.roofs;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.BitmapItem;
import app.overlay.Screen;
import graphics.TextLabel;
import app.util2.AppUtils;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class RoofCategoryButton extends BitmapItem {
    private int category;
    private int shape;
    private TextLabel title;

    public RoofCategoryButton(Screen screen, int category, int shape) {
        // The background image is chosen by category, e.g. category 100 loads
        // house/roofs/c100.png.
        super(screen, 440, 100, AppUtils.loadAssetBitmap("house/roofs/c" + category + ".png"), false);
        this.category = category;
        this.shape = shape;
        title = new TextLabel(App.getStringByName(Roof.getCategoryName(category)), 50, Color.WHITE, 8, Color.BLACK, screen.app.font, scale * 400);
        title.setPosition(scale * 20, height / 2F + scale * 18);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        title.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Category and shape are passed on, and the page combines them into a group id, e.g. 3000
        // + 200 = 3200.
        view.setOverlay(new RoofCategoryPage(this.app, this.state, (OutsideView) this.view, this.screen, this.category, this.shape));
    }
}
