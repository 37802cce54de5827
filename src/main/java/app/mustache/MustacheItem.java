/*
 * One tile in the mustache menu: it draws a scaled preview of one outfit inside a thin border and,
 * on touch, makes that outfit the worn mustache. The preview sprite starts empty and is filled by
 * refreshPreview, which the menu calls from a separate thread after creating the tiles.
 */
package app.mustache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;

import physics.Character;

import graphics.Sprite;

import sound.SoundEffects;

import wardrobe.Outfit;

public class MustacheItem extends Widget {
	private Outfit outfit;
	private Character player;
	private Sprite preview;
	private Paint border;
	
	public MustacheItem(Screen screen, Outfit outfit, Character player) {
		super(screen, 215f, 170f);
		this.outfit = outfit;
		this.player = player;
		// Empty until refreshPreview sets the outfit's bitmap, so until then draw shows only the
		// border.
		this.preview = new Sprite(null);
		border = new Paint();
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(scale);
	}

	@Override
	public void draw(Canvas canvas) {
		preview.draw(canvas);
		// Inset by one stroke width on every side so the whole stroke lands inside the tile.
		canvas.drawRect(scale, scale, width-scale, height-scale, border);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// The chained assignment records the choice in saved state and hands the same outfit to
		// the player, so both stay in step.
		Outfit current = state.mustaches.current = outfit;
		player.setMustache(current);
		view.clearOverlay();
	}

	@Override
	public void update(double dt) {}
	
	public void refreshPreview() {
		Bitmap bitmap = outfit.loadBitmap(app);
		preview.setBitmap(bitmap);
		preview.setCenter(width/2f, height/2f);
		
		// shrink the preview so it fits with a margin
		float margin = 30*scale;
		// Width is tested first and height only when the width fits; with width 215, scale 1 and a
		// 250-wide bitmap, f = 215/280 ≈ 0.77.
		if (preview.width+margin > width) {
			float f = width/(preview.width+margin);
			preview.setScale(f, f);
			preview.prepare();
		} else if (preview.height+margin > height) {
			float f = height/(preview.height+margin);
			preview.setScale(f, f);
			preview.prepare();
		}
	}
}
