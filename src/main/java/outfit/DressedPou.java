/*
 * Builds the dress bitmap for a dressed character and draws it over the body outline. A dress
 * alone uses one part. With a wrap, skirt, leg warmers or arm toppers, the parts are composited
 * once and cached under a key made of all the ids. loadPart recolours and caches single parts, and
 * the min and max bounds are widened to cover the dress.
 */
package outfit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.state.GameState;
import app.util2.AppUtils;
import app.util2.ResistorColors;

import me.pou.app_prem.App;

import drawing.CanvasDrawer;

import physics.Character;

import layers.OutfitLayer;

import graphics.Sprite;

public class DressedPou extends OutfitLayer {
	private Sprite dressSprite;

	public DressedPou(final App app, Character character, GameState state, final boolean wasSitting, int dressId, final int wrapId, final int skirtId, final int legWarmersId, final int armToppersId) {
		super(app, character, state);

		Bitmap overlay = null;
		if(wrapId == 0 && skirtId == 0 && legWarmersId == 0 && armToppersId == 0) {
			overlay = loadPart(wasSitting ? "s" : "ns", dressId);
		} else {
			// The key lists every id plus the sitting flag; for example, dress 3, no wrap, sitting
			// and skirt 2 give "3_0_1_2_0_0".
			final String fileKey = dressId + "_" + wrapId + "_" + (wasSitting ? 1 : 0) + "_" + skirtId + "_" + legWarmersId + "_" + armToppersId;
			overlay = App.loadCachedBitmap("outfits/dress", fileKey);
			if(overlay == null) {
				String baseName;
				// A wrap switches the base to the "no" variant, whatever the pose.
				if(wrapId > 0)
					baseName = "no";
				else if(!wasSitting)
					baseName = "ns";
				else
					baseName = "s";
				overlay = loadPart(baseName, dressId);
				if(overlay != null) {
					final Bitmap base = overlay;
					overlay = AppUtils.drawToBitmap(base.getWidth(), base.getHeight(), new CanvasDrawer() {
						@Override
						public void draw(Canvas c) {
							Sprite sprite = new Sprite(base);
							sprite.draw(c);
							
							// Only one of skirt, leg warmers or arm toppers is drawn, in that
							// order of priority, even when several ids are set.
							if(skirtId > 0) {
								sprite = new Sprite(loadPart("d" + (wasSitting ? "S" : ""), skirtId));
								sprite.draw(c);
							} else if(legWarmersId > 0) {
								sprite = new Sprite(loadPart("f" + (wasSitting ? "S" : ""), legWarmersId));
								sprite.draw(c);
							} else if(armToppersId > 0) {
								sprite = new Sprite(loadPart("h" + (wasSitting ? "S" : ""), armToppersId));
								sprite.draw(c);
							}
							if(wrapId > 0) {
								sprite = new Sprite(loadPart("wo", wrapId));
								sprite.draw(c);
								
								// The "wb" part is always loaded with id 6, which takes the
								// plain-asset path in loadPart.
								sprite = new Sprite(loadPart("wb", 6));
								sprite.draw(c);
							}
						}
					});
				}

				App.saveBitmapToCache(overlay, "outfits/dress", fileKey);
			}
		}

		dressSprite = new Sprite(overlay).centerPivot();
		dressSprite.setPosition(-dressSprite.pivotX - 3 * scale, -(wasSitting ? 37 : 3) * scale);
		dressSprite.pivotX = -dressSprite.width; dressSprite.pivotY = -dressSprite.height;
	}

	private Bitmap loadPart(String type, int id) {
		// Id 6 returns the asset as it is, skipping recolouring and the cache. Other ids are
		// recoloured by ResistorColors and cached as type_id.
		if(id == 6)
			return AppUtils.loadAssetBitmap("outfits/dress/" + type + ".png");
		final String fileKey = type + "_" + id;
		Bitmap bitmap = App.loadCachedBitmap("outfits/dress", fileKey);
		if(bitmap != null)
			return bitmap;
		bitmap = AppUtils.loadAssetBitmap("outfits/dress/" + type + ".png");
		bitmap = ResistorColors.adjustBitmap(bitmap, id);
		App.saveBitmapToCache(bitmap, "outfits/dress", fileKey);
		return bitmap;
	}

	@Override
	public void draw(Canvas c) {
		drawBase(c);

		c.drawPath(clipPath, bodyPaint);
		c.drawPath(clipPath, borderPaint);

		dressSprite.draw(c);

		if(highlight > 0)
			c.drawPath(clipPath, highlightPaint);
	}

	@Override
	public float getMaxX() {
		// The dress edges are multiplied by character.angle before being compared with the base
		// bounds.
		return Math.max(super.getMaxX(), character.angle * (dressSprite.width + dressSprite.x));
	}

	@Override
	public float getMinX() {
		return Math.min(super.getMinX(), character.angle * dressSprite.x);
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		dressSprite.setScale(scale, scale);
	}
}
