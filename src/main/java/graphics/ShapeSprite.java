/*
 * Draws an outfit layer around the character: a bitmap part and its horizontally mirrored twin,
 * shifted with parallax, then the inherited base and body path, a shrunken white copy of that
 * path, and an outlined oval at the full character offset, with the highlight last. The overridden
 * setColor tints only the oval fill, while the constructor colors the inherited layer through the
 * superclass version.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import me.pou.app_prem.App;

import layers.OutfitLayer;
import graphics.Sprite;
import app.state.GameState;
import physics.Character;

public class ShapeSprite extends OutfitLayer {
	private Paint fillPaint, strokePaint, whitePaint;
	private RectF bounds;
	private float offsetY;
	private Sprite mainPart, mirroredPart;


	public ShapeSprite(App c, Character ch, GameState s, int color, Bitmap part) {
		super(c, ch, s);
		// the superclass version; fillPaint does not exist yet
		super.setColor(color);

		float w = 2.3f;
		// ww and hh are the oval's half-width and half-height, and hw is its vertical center,
		// placed one body height above the origin.
		float ww = Character.getMouthHeight() * w * scale;
		float hh = Character.getChinHeight() * 1.1f * scale;
		float hw = -Character.getBodyHeight() * scale;

		bounds = new RectF(-ww, hw - hh, ww, hw + hh);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(2 * scale);
		strokePaint.setColor(0xff111111);

		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(Color.WHITE);
		offsetY = 70 * scale;
		float y = -150 * scale;

		mainPart = new Sprite(part);
		mainPart.setPosition(60 * scale, y);
		mainPart.prepare();

		// horizontally flipped copy on the other side
		mirroredPart = new Sprite(part);
		mirroredPart.setScale(-1, 1);
		// Places the copy's left edge at -(x + width), e.g. x 60 and width 40 give -100,
		// mirroring mainPart's extent across x = 0.
		mirroredPart.setPosition(-mainPart.x - mirroredPart.width, y);
		mirroredPart.prepare();
	}


	@Override
	public float getMinY() {
		// Both parts share y = -150 * scale, so the mirrored part's top stands for both when
		// extending the layer's upper bound.
		return Math.min(super.getMinY(), mirroredPart.y);
	}


	@Override
	public void draw(Canvas c) {
		c.save();
		// The parts follow the character's offset at 35 and 40 percent, lagging behind the oval,
		// which is drawn below at the full offset.
		c.translate(character.offsetX * 0.35f, character.offsetY * 0.4f);
		mirroredPart.draw(c);
		mainPart.draw(c);
		c.restore();

		drawBase(c);
		c.drawPath(clipPath, bodyPaint);
		c.drawPath(clipPath, borderPaint);
		c.save();
		c.scale(0.75f, 0.60f);
		// Applied after the scale, so the 70 * scale shift lands at 42 * scale on screen (70 ×
		// 0.60).
		c.translate(0, offsetY);
		c.drawPath(clipPath, whitePaint);
		c.restore();

		c.save();
		c.translate(character.offsetX, character.offsetY);
		c.drawOval(bounds, fillPaint);
		c.drawOval(bounds, strokePaint);
		c.restore();

		if (highlight > 0) {
			c.drawPath(clipPath, highlightPaint);
		}
	}


	@Override
	public void setColor(int color) {
		fillPaint.setColor(color);
	}
}
