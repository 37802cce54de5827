/*
 * Grid cell for one owned outfit, showing a preview bitmap inside a black border. Touching it
 * either equips the outfit or shows an item dialog, depending on the game state's size. The
 * preview is cleared in onOpen and rebuilt on a background thread in onClose.
 */
package app.outfit.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.costume.OutfitItem;
import app.overlay.Screen;
import app.overlay.Widget;
import ui.ItemDialog;
import physics.Character;
import graphics.Sprite;
import sound.SoundEffects;

public class OutfitSlot extends Widget {

	private OutfitItem outfit;
	private Character owner;
	private Paint borderPaint;
	private float frameWidth;
	private float frameHeight;
	private Sprite preview;

	public OutfitSlot(Screen screen, OutfitItem outfit, Character owner) {
		super(screen, 215f, 215f);
		this.outfit = outfit;
		this.owner = owner;
		preview = new Sprite(null);
		borderPaint = new Paint( );
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
		// -0x1000000 is opaque black.
		borderPaint.setColor(-0x1000000);
		frameWidth = width;
		// The frame is one scale unit shorter, and draw starts its left edge at scale to match.
		frameHeight = height - scale;
	}

	@Override
	public void onOpen() {
		super.onOpen();
		preview.setBitmap(null);
	}

	@Override
	public void onTouch(float v1, float v2) {
		app.soundController.playSound(SoundEffects.clickSound);
		// An equal size is enough. Otherwise the adult notice replaces the overlay and the
		// selection stays unchanged.
		if (state.size >= outfit.getScreen().minSize) {
			state.outfits.selected = outfit;
			owner.setBodySource(outfit);
			view.clearOverlay();
		} else {
			view.setOverlay(new ItemDialog(app, state, view, screen));
		}
	}

	@Override
	public void onClose() {
		super.onClose();
		new Thread() {

			@Override
			public void run() {
				// Builds a half-scale preview and centres it in the cell; until it is set, draw
				// shows the empty sprite.
				Bitmap scaled = outfit.getScreen().createPreview(app, state, null, 0.5f, outfit);
				preview.setBitmap(scaled);
				preview.setCenter(width/2, height/2);
			}
		}.start();
	}


	@Override
	public void update(double diff) {

	}

	@Override
	public void draw(Canvas canvas) {
		preview.draw(canvas);
		canvas.drawRect(scale, 0, frameWidth, frameHeight, borderPaint);
	}
}
