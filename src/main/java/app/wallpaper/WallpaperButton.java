/*
 * Category tile in the wallpaper shop: shows the category's picture and title and, when tapped,
 * opens the list of wallpapers in that category.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.BitmapItem;
import app.overlay.Screen;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import sound.SoundEffects;
import graphics.TextLabel;

public class WallpaperButton extends BitmapItem {

    private TextLabel label;
    private int index;

    public WallpaperButton(Screen screen, int category) {
        // A 440 by 100 tile; for category 100 the picture is wallpapers/c100.png.
        super(screen,
                440,
                100,
                AppUtils.loadAssetBitmap("wallpapers/c"+category+".png"),
                false);
        index = category;
        // The title, given a 400 unit width argument, sits 20 units from the left and 18 below the
        // middle.
        label = new TextLabel(
                App.getStringByName(WallpaperItem.titleFor(category)),
                50, Color.WHITE, 8, Color.BLACK,
                screen.app.font,
                400 * scale);
        label.setPosition(20 * scale,
                height/2f + 18 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTouch(float touchX, float touchY) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new WallpaperListView(app, state, view, screen, index));
    }
}
