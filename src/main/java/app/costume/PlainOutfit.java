/*
 * Outfit layer that draws the base and fills the body path. It then paints the outfit colour over
 * the lower body, clipped to the body outline, and finally strokes the border and any highlight on
 * top.
 */
package app.costume;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.state.GameState;
import layers.OutfitLayer;
import me.pou.app_prem.App;
import physics.Character;

/**
 * The placeholder for the outfits that have no drawer of their own (shirts, costumes, animals):
 * the plain body with everything below its middle filled in the outfit's colour.
 */
public class PlainOutfit extends OutfitLayer {
	private Paint outfitPaint;

	public PlainOutfit(App app, Character character, GameState state, int color) {
		super(app, character, state);
		outfitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outfitPaint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		drawBase(canvas);
		canvas.drawPath(clipPath, bodyPaint);
		// The clip keeps the colour inside the body outline; the border is drawn over it.
		canvas.save();
		canvas.clipPath(clipPath);
		// The rectangle spans twice the radius to each side and runs from y 0 down to bodyBottom,
		// so only the body below y 0 is coloured.
		canvas.drawRect(-2 * bodyRadius, 0, 2 * bodyRadius, bodyBottom, outfitPaint);
		canvas.restore();
		canvas.drawPath(clipPath, borderPaint);
		if (highlight > 0) {
			canvas.drawPath(clipPath, highlightPaint);
		}
	}
}
