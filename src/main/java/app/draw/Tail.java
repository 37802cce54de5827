/*
 * Draws an outfit layer made of a dome-shaped tail path and a bitmap sprite over the inherited
 * body outline. The constructor builds the path once from the character's body measurements. draw
 * paints in this order: sprite, base, body fill, tail, border and an optional highlight, so each
 * later step covers the ones before it. The sprite moves by only 0.3 of the character offset while
 * the tail moves by the full offset, so the sprite lags behind the body.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.app_prem.App;

import physics.Character;

import app.state.GameState;

import layers.OutfitLayer;

import graphics.Sprite;

public class Tail extends OutfitLayer {
	private Paint fillPaint;
	private Paint strokePaint;
	private Path path;
	private Sprite sprite;
	/**
	 * Sets which side of the flat edge the tail bulges toward; when it is true, draw skips the
	 * clip, so the tail can reach past the body outline.
	 */
	private boolean flipped;

	public Tail(App app, Character character, GameState state, int type,
			Bitmap bitmap, boolean flipped) {
		super(app, character, state);
		// the base layer's colour; the override below only tints the tail path
		super.setColor(type);
		float w = Character.getMouthHeight() * 2.5f * scale;
		float top = -Character.getBodyHeight() * scale;
		float bottom = Character.getChinHeight() * 0.8f * scale;
		// Worked example with bottom = 10, so curve = 21: unflipped puts the flat edge at top - 10
		// and both control points at top + 21, so the curve's midpoint reaches top - 10 + 0.75 ×
		// 31 = top + 13.25; flipped mirrors this to top - 13.25.
		float curve = bottom * 2.1f;
		float y1;
		float y2;
		if(flipped) {
			y1 = top - curve;
			y2 = top + bottom;
		}
		else {
			y1 = top + curve;
			y2 = top - bottom;
		}
		this.path = new Path();
		this.path.moveTo(w, y2);
		this.path.lineTo(-w, y2);
		this.path.cubicTo(-w, y1, w, y1, w, y2);
		this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(2.0f * scale);
		this.strokePaint.setColor(-15658735);
		this.sprite = new Sprite(bitmap);
		this.sprite.setPosition(30.0f * scale, -240.0f * scale);
		this.flipped = flipped;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(character.offsetX * 0.3f, character.offsetY * 0.3f);
		this.sprite.draw(canvas);
		canvas.restore();
		this.drawBase(canvas);
		canvas.drawPath(clipPath, bodyPaint);
		canvas.save();
		if(!flipped) {
			canvas.clipPath(clipPath);
		}
		canvas.translate(character.offsetX, character.offsetY);
		canvas.drawPath(this.path, this.fillPaint);
		canvas.restore();
		canvas.drawPath(clipPath, borderPaint);
		if(highlight > 0) {
			canvas.drawPath(clipPath, highlightPaint);
		}
	}

	@Override
	public void setColor(int type) {
		this.fillPaint.setColor(type);
	}

	@Override
	public float getMinY() {
		// Takes the smaller of the inherited minimum and the sprite's y, so a sprite placed above
		// the body raises the layer's top bound.
		return Math.min(super.getMinY(), this.sprite.y);
	}
}
