/*
 * Outfit layer that draws an egg-shell bitmap clipped to the character's body. The bitmap is built
 * once per colour triple and cached under outfits/eggs: a shell path filled with the first colour
 * and outlined in a darker tint, with two overlay layers tinted by the second and third values
 * drawn on top.
 */
package app.outfit.egg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.app_prem.App;

import app.util2.AppUtils;
import app.util2.ResistorColors;
import app.state.GameState;
import physics.Character;
import layers.OutfitLayer;
import graphics.Sprite;

public class EggOutfit extends OutfitLayer {

	private Sprite eggSprite;

	public EggOutfit(App app, Character character, GameState state, int colorA, int colorB, int colorC) {
		super(app, character, state);

		String key = colorA + "_" + colorB + "_" + colorC;
		Bitmap source = App.loadCachedBitmap("outfits/eggs", key);
		if (source == null) {
			// h is the bitmap height and the half-width of the jagged top; w is half the bitmap
			// width, so the path spans from -w to w around the centre.
			float h = Character.getBodyNarrowWidth() * scale;
			float w = (Character.getLegWidth() + Character.getBobAmplitude() + 100) * scale;
			float v = h * 0.3f;
			// Shell outline: flat sides with a jagged, cracked top edge
			Path path = new Path();
			path.moveTo(0, h);
			path.lineTo(-w, h);
			path.lineTo(-w, 0);
			path.lineTo(-h, 0);
			path.lineTo(-0.95f * h, v * 0.5f);
			path.lineTo(-0.8f * h, v * 0.3f);
			path.lineTo(-0.6f * h, v * 0.6f);
			path.lineTo(-0.42f * h, v * 0.42f);
			path.lineTo(-0.28f * h, v * 0.7f);
			path.lineTo(-0.15f * h, v * 0.5f);
			path.lineTo(0.05f * h, v * 0.7f);
			path.lineTo(0.25f * h, v * 0.4f);
			path.lineTo(0.45f * h, v * 0.7f);
			path.lineTo(0.62f * h, v * 0.3f);
			path.lineTo(0.77f * h, v * 0.6f);
			path.lineTo(0.8f * h, v * 0.3f);
			path.lineTo(0.95f * h, v * 0.4f);
			path.lineTo(h, 0);
			path.lineTo(w, 0);
			path.lineTo(w, h);
			path.close();

			Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p1.setColor(ResistorColors.colorOf(colorA));

			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setStyle(Paint.Style.STROKE);
			p2.setStrokeWidth(3 * scale);
			p2.setStrokeCap(Paint.Cap.SQUARE);
			p2.setColor(AppUtils.darkenColor(p1.getColor(), 0.5f) - 0x1000000);
			Bitmap e1 = loadEggPart(1, colorB);
			// The bitmap is drawn only when the first overlay layer loads.
			if (e1 != null) {
				float bw = w * 2;
				float e1w = e1.getWidth()/2;
				source = Bitmap.createBitmap((int)bw, (int)h, Bitmap.Config.ARGB_8888);
				Canvas canvas1 = new Canvas(source);
				// Translating by half the width puts the path's origin at the bitmap centre; the
				// overlays are then shifted left by half the first layer's width and down by 5
				// scaled pixels, and both draw from that offset.
				canvas1.translate(bw/2, 0);
				canvas1.drawPath(path, p1);
				canvas1.drawPath(path, p2);
				canvas1.translate(-e1w, 5 * scale);
				new Sprite(e1).draw(canvas1);
				new Sprite(loadEggPart(2, colorC)).draw(canvas1);
			}
			App.saveBitmapToCache(source, "outfits/eggs", key);
		}
		eggSprite = new Sprite(source);
		// Setting x to minus half the width centres the sprite on the layer's origin.
		eggSprite.x = -eggSprite.halfWidth;
		eggSprite.pivotY = 0;
		eggSprite.prepare();
	}

	private Bitmap loadEggPart(int layer, int index) {
		// Index 6 uses the untinted asset and is not cached; other indices are tinted by
		// adjustBitmap and cached per layer and index, as in l2_3.
		if (index == 6) {
			return AppUtils.loadAssetBitmap("outfits/egg/l" + layer + ".png");
		}
		String key = "l" + layer + "_" + index;
		Bitmap bitmap = App.loadCachedBitmap("outfits/egg", key);
		if (bitmap == null) {
			bitmap = AppUtils.loadAssetBitmap("outfits/egg/l" + layer + ".png");
			bitmap = ResistorColors.adjustBitmap(bitmap, index);
			App.saveBitmapToCache(bitmap, "outfits/egg", key);
		}
		return bitmap;
	}

	@Override
	public void setScale(float zoom) {
		super.setScale(zoom);
		eggSprite.setScale(zoom, zoom);
	}

	@Override
	public void draw(Canvas canvas) {
		// Draw order: base, body fill, the egg clipped to the body path, then the border and, only
		// when highlight is positive, the highlight.
		drawBase(canvas);
		canvas.drawPath(clipPath, bodyPaint);
		canvas.save();
		canvas.clipPath(clipPath);
		eggSprite.draw(canvas);
		canvas.restore();
		canvas.drawPath(clipPath, borderPaint);
		if (highlight > 0) {
			canvas.drawPath(clipPath, highlightPaint);
		}
	}
}
