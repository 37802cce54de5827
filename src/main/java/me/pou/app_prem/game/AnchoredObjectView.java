package me.pou.app_prem.game;

import android.graphics.Canvas;

import me.pou.app_prem.App;

import app.wheels.WheelDesignEntry;
import me.pou.app_prem.outside.OutsideSpinner;
import physics.Character;
import skateboard2.Deck;
import skateboard2.DeckStats;

public class AnchoredObjectView extends OutsideSpinner {
    private Character anchoredObject;
    // the lean the board is given, and the most it may lean
    public float tilt, maxTilt;

    public AnchoredObjectView(float scale, Deck sd, WheelDesignEntry design, Character anchoredObject) {
        super(scale, sd, design);
        this.anchoredObject = anchoredObject;
        // Lifts the object so its hit circle rests above the deck: spacing × unit × scale up, then
        // its radius more.
        anchoredObject.setPosition(0, -DeckStats.getSpacing() * App.scaleX * scale - anchoredObject.hitRadius);
    }

    @Override
    public void draw(Canvas g) {
        drawAt(g, x, y);
    }

    @Override
    public void drawInterpolated(Canvas g, float fraction) {
        drawAt(g, x + velocityX * fraction, y + velocityY * fraction);
    }

    /**
     * Board and rider are laid out around the board's origin, which sits at (px, py); both are
     * turned by rotation about it.
     */
    private void drawAt(Canvas g, float px, float py) {
        g.save();
        g.translate(px, py);
        g.rotate(rotation);
        // Drawn after the spinner so the object appears on top.
        drawContent(g);
        anchoredObject.draw(g);
        g.restore();
    }

    // the wheels turn as the board rolls
    @Override
    public void update(double time) {
        super.update(time);
        spin(time);
    }

    // eases the board a quarter of the way to targetY, as when changing lane
    public void moveTowardsTargetY() {
        y += (targetY - y) / 4;
    }

    // the board leans by tilt degrees, at most maxTilt either way
    public void updateRotation() {
        rotation = Math.max(-maxTilt, Math.min(tilt, maxTilt));
    }
}
