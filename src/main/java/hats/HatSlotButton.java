/*
 * Tile for one owned hat inside a thin black frame. A touch equips the hat on the character and
 * closes the overlay when state.size is at least 1; otherwise an item dialog opens. The hat
 * picture is cleared in onOpen and rebuilt on a background thread in onClose, where it is
 * rendered, centred and shrunk when too large.
 */
package hats;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.hats.HatItem;
import app.overlay.Screen;
import app.overlay.Widget;
import physics.Character;
import ui.ItemDialog;
import graphics.Sprite;
import sound.SoundEffects;

public class HatSlotButton extends Widget {

    private HatItem hat;
    private Sprite hatSprite;
    private Character character;
    /**
     * Frame corners cached from the size; bottom is raised by one stroke width.
     */
    private float right, bottom;
    private Paint borderPaint;

    public HatSlotButton(Screen screen, HatItem hat, Character character) {
        super(screen, 215f, 170f);
        this.hat = hat;
        this.character = character;
        hatSprite = new Sprite(null);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one scale unit wide, matching the frame's left inset at x = scale.
        borderPaint.setStrokeWidth(scale);
        borderPaint.setColor(Color.BLACK);
        right = width;
        bottom = height - scale;
    }

    @Override
    public void update(double elapsed) {
    }

    @Override
    public void draw(Canvas canvas) {
        hatSprite.draw(canvas);
        canvas.drawRect(scale, 0, right, bottom, borderPaint);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        // The sprite is emptied here; a new bitmap is only set by the thread started in onClose.
        hatSprite.setBitmap(null);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);

        if (state.size >= 1) {
            // Equipping writes both the saved state and the character so they stay in step.
            state.hats.equipped = hat;
            character.setHat(hat);
            view.clearOverlay();
        }
        else {
            view.setOverlay(new ItemDialog(app, state, view, screen));
        }
    }

    @Override
    public void onClose() {
        super.onClose();
        new Thread() {
            @Override
            public void run() {
                // Rendering runs on its own thread, so the tile shows the new bitmap only once
                // this finishes.
                hatSprite.setBitmap(hat.getHat().renderBitmap(true));
                hatSprite.setCenter(width / 2, height / 2);
                // If the sprite plus a 30 * scale margin is too wide or too tall, it is shrunk to
                // fit. For example, width 200 with a sprite 220 wide at scale 1 gives 200 / 250 = 0.8. When
                // it already fits, the method returns before refresh.
                if (hatSprite.width + (30 * scale) > width)
                    hatSprite.setScale(width / (hatSprite.width + (30 * scale)), width / (hatSprite.width + (30 * scale)));
                else if (hatSprite.height + (30 * scale) > height)
                    hatSprite.setScale(height / (hatSprite.height + (30 * scale)), height / (hatSprite.height + (30 * scale)));
                else
                    return;
                // Reached only after a scale change; width is tested before height, so one axis
                // alone sets the scale.
                hatSprite.prepare();
            }
        }.start();
    }
}
