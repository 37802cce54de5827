/*
 * A masks-menu tile that shows one owned mask inside a black border, and either equips that mask
 * or opens an item dialog when touched. The preview sprite starts with no bitmap. onOpen empties
 * it, and onClose renders the mask on a new thread, then centres it in the tile and shrinks it to
 * fit.
 */
package app.menu.masks;

import android.graphics.Canvas;
import android.graphics.Paint;

import ui.ItemDialog;

import mask.MaskItemRef;

import app.overlay.Screen;
import app.overlay.Widget;

import physics.Character;

import sound.SoundEffects;

import graphics.Sprite;

public class MaskPreviewItem extends Widget {
    private MaskItemRef mask;
    private Character character;

    private Paint borderPaint;
    private Sprite maskSprite;

    private float maxX, maxY;

    public MaskPreviewItem(Screen screen, MaskItemRef mask, Character character) {
        super(screen, 215.0f, 170.0f);
        this.mask = mask;
        this.character = character;

        maskSprite = new Sprite(null);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(scale);
        borderPaint.setColor(0xFF000000);
        // The border runs from x = scale to the full width, and from the top to one scale unit
        // above the bottom edge.
        maxX = width;
        maxY = height - scale;
    }

    @Override
    public void draw(Canvas canvas) {
        maskSprite.draw(canvas);
        canvas.drawRect(scale, 0, maxX, maxY, borderPaint);
    }

    @Override
    public void onOpen() {
        super.onOpen();
        maskSprite.setBitmap(null);
    }

    @Override
    public void onTouch(float x, float y) {

        app.soundController.playSound(SoundEffects.clickSound);

        // Only a state.size of 1.0 or more equips the mask. Any smaller value opens an ItemDialog
        // over the menu instead.
        if (state.size >= 1.0f) {

            // The same mask is stored in state.masks and given to the limbs, keeping both in step.
            character.limbs.setMask(state.masks.selected = mask);
            view.clearOverlay();
        }
        else
            view.setOverlay(new ItemDialog(app, state, view, screen));
    }

    @Override
    public void onClose() {
        super.onClose();
        new Thread(){

            @Override
            public void run() {
                // The render runs off the calling thread, so draw can show an empty sprite until
                // run finishes.
                maskSprite.setBitmap(mask.getMask().renderBitmap(0.7f));
                maskSprite.setCenter(width/2, height/2);
                // Shrink the preview when it does not fit inside the item
                if (maskSprite.x+30*scale > width) {
                    // Inside run, a local named scale hides the widget's field, so the field has
                    // to be reached through MaskPreviewItem.this. For example, width 215, sprite x
                    // 200 and field scale 1 give 215 / 230 ≈ 0.93. The y test is only checked when
                    // the x test fails.
                    float scale = width/(maskSprite.x+30*MaskPreviewItem.this.scale);
                    maskSprite.setScale(scale, scale);
                    maskSprite.prepare();
                } else if (maskSprite.y+30*scale > height) {
                    float scale = height/(maskSprite.y+30*MaskPreviewItem.this.scale);
                    maskSprite.setScale(scale, scale);
                    maskSprite.prepare();
                }
            }
        }.start();
    }

    /**
     * The tile has no per-frame behaviour.
     */
    @Override
    public void update(double elapsedTime) {

    }
}
