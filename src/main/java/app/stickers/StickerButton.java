/*
 * Square tile for one owned sticker that draws its icon inside a thin black frame. A touch applies
 * the sticker when state.size is at least 1 and otherwise opens a dialog. fitIcon, which
 * StickerMenu runs on a background thread, sets the bitmap and scales it down so it fits with a
 * margin.
 */
package app.stickers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ui.ItemDialog;

import graphics.Sprite;

import app.overlay.Screen;
import app.overlay.Widget;

import app.sticker.StickerEntry;

import physics.Character;

import sound.SoundEffects;

public class StickerButton extends Widget {
    private StickerEntry sticker;
    private Character listener;
    private Sprite icon;
    private Paint paint;
    private float rightEdge;
    private float bottomEdge;

    public StickerButton(final Screen screen, StickerEntry sticker, Character listener) {
        super(screen, 143.0F, 143.0F);
        this.sticker = sticker;
        this.listener = listener;
        this.icon = new Sprite(null);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(scale);
        paint.setColor(Color.BLACK);

        // The frame runs from scale to width horizontally and from 0 to height minus scale
        // vertically, keeping the stroke inside the tile.
        rightEdge = width;
        bottomEdge = height - scale;
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        canvas.drawRect(scale, 0, rightEdge, bottomEdge, paint);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (state.size >= 1) {
            state.stickers.selectedSticker = sticker;
            listener.setSticker(sticker);
            view.clearOverlay();
        } else {
            view.setOverlay(new ItemDialog(app, state, view, screen));
        }
    }

    @Override
    public void update(double dt) {}

    public void fitIcon() {
        icon.setBitmap(sticker.getSticker().getBitmap());
        icon.setCenter(width / 2, height / 2);

        // shrink by the first side (width, then height) that overflows with its margin
        float ratio;
        // With a width of 143 and a scale of 1, an icon 200 wide gets a ratio of 143 / 230, about
        // 0.62.
        if (icon.width + 30 * scale > width) {
            ratio = width / (icon.width + 30 * scale);
        } else if (icon.height + 30 * scale > height) {
            ratio = height / (icon.height + 30 * scale);
        } else {
            return;
        }
        // One ratio is applied to both axes, which keeps the aspect ratio; the other side is not
        // checked again after scaling.
        icon.setScale(ratio, ratio);
        icon.prepare();
    }
}
