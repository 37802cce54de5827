/*
 * Square 100 by 100 tile for one wheel set. It draws the shared tire preview and then the set's
 * own wheel image on top, and on touch it opens the colour menu for that set.
 */
package app.cars;

import android.graphics.Canvas;

import me.pou.app_prem.outside.OutsideFlowerPot;

import graphics.Sprite;
import app.overlay.Screen;
import app.overlay.Widget;
import car.CarData;
import sound.SoundEffects;

public class WheelEntryButton extends Widget {

    private Sprite preview;
    private WheelSet wheelSet;
    private CarData garage;
    private OutsideFlowerPot outside;
    private Sprite wheelPreview;

    public WheelEntryButton(Screen screen, Sprite preview, WheelSet wheelSet, CarData garage,
            OutsideFlowerPot outside) {
        super(screen, 100.0f, 100.0f);
        this.wheelSet = wheelSet;
        this.garage = garage;
        this.outside = outside;
        this.preview = preview;

        // The set's image is loaded once here, while the tire background comes in ready-made from
        // the caller.
        wheelPreview = new Sprite(wheelSet.getPreviewBitmap());
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: the tire goes first so that the wheel drawn second covers it.
        preview.draw(canvas);
        wheelPreview.draw(canvas);
    }

    @Override
    public void update(double elapsed) {

    }

    @Override
    public void onTouch(float localX, float localY) {
        app.soundController.playSound(SoundEffects.clickSound);
        
        view.setOverlay(new WheelSelectMenu(app, state, view, screen, wheelSet, garage, outside));
    }

}
