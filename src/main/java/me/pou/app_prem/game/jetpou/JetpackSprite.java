/*
 * Draws a jetpack image with a flame image that shows briefly after each boost. showFlame takes
 * the moment the flame should go out, and updateFlame, called with the game clock, hides it once
 * that moment has passed.
 */
package me.pou.app_prem.game.jetpou;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.app_prem.App;

import graphics.Sprite;

public class JetpackSprite extends Sprite {

    private Sprite flame;
    private boolean flameVisible;
    /**
     * Holds the end time passed to showFlame.
     */
    private double flameStart;

    public JetpackSprite(Bitmap jetpack, Bitmap flameImage) {
        super(jetpack);
        flame = new Sprite(flameImage);
        // Offset in the jetpack's own frame, scaled like the rest of the art.
        flame.setPosition(3 * App.scaleX, 164 * App.scaleX);
    }

    public void hideFlame() {
        flameVisible = false;
    }

    public void showFlame(double time) {
        flameStart = time;
        flameVisible = true;
    }

    public void updateFlame(double time) {
        if (flameVisible && (time > flameStart)) {
            flameVisible = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (flameVisible) {
            // the flame's position is in the jetpack's own frame, turned with it
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(rotation, pivotX, pivotY);
            // The flame is drawn before the jetpack, so the jetpack covers where they overlap.
            flame.draw(canvas);
            canvas.restore();
        }
        super.draw(canvas);
    }
}
