/*
 * Wraps a physics body and one of two sprite kinds, a physics character or a simple panel sprite,
 * and keeps the sprite on screen in step with the body. Each method prefers physicsSprite when it
 * is set and falls back to simpleSprite, so one of them must be assigned before use.
 */
package me.pou.app_prem.game.beachvolley;

import android.graphics.Canvas;

import org.jbox2d.dynamics.Body;
import preview.PanelView;
import physics.Character;

import me.pou.app_prem.App;

public class Ball {

    public Body body;
    public Character physicsSprite;
    public PanelView simpleSprite;
    public boolean visible, active, hit, inPlay, served, held, bounced, frozen;
    public double time;

    private float scale, groundOffset;

    public Ball(float scale) {
        this.scale = scale;

        groundOffset = App.scaleX*40;
    }

    public void start() {
        visible = true;
        active = true;
        inPlay = false;
        served = false;
        hit = false;
        stopAction();
    }

    public void startAction(boolean up) {
        held = true;
        if (physicsSprite != null) {
            physicsSprite.startSway(up);
        } else {
            simpleSprite.startSway(up);
        }
    }
    public void stopAction() {
        // Returning early when not held makes repeated stops harmless; start relies on this to
        // clear any hold.
        if (!held) return;
        held = false;
        if (physicsSprite != null) {
            physicsSprite.stopSway();
        } else {
            simpleSprite.stopSway();
        }
    }

    public void moveTo(float x, float y) {
        if (physicsSprite != null) {
            physicsSprite.moveTowards(x, y);
        } else {
            simpleSprite.lookAt(x, y);
        }
    }

    public void draw(Canvas canvas, float ppm) {
        canvas.save();
        // The sprite is shifted by the body's velocity times ppm, with y negated for screen
        // coordinates; save and restore keep the shift out of later drawing.
        canvas.translate(body.m_linearVelocity.x*ppm, -body.m_linearVelocity.y*ppm);
        if (physicsSprite != null) {
            physicsSprite.draw(canvas);
        } else {
            simpleSprite.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Maps physics coordinates to screen pixels: x times scale, and y negated, times scale, then
     * moved down by groundOffset; e.g. a body at (2, 3) with scale 50 and groundOffset 40 gives
     * (100, -110).
     */
    public void updatePosition() {
        if (physicsSprite != null) {
            physicsSprite.x = body.getPosition().x*scale;
            physicsSprite.y = -body.getPosition().y*scale + groundOffset - physicsSprite.anchorX;
        } else {
            simpleSprite.setPosition(body.getPosition().x*scale, -body.getPosition().y*scale + groundOffset);
        }
    }

}
