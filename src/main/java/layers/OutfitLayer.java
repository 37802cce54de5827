/*
 * Holds the body's size, paints and outline path, and draws the body each frame. update should run
 * before draw so the dirt alpha is current; draw calls drawBase, which rebuilds clipPath from the
 * character's offsets, then fills it, outlines it and, while dirty, covers it with the dirt paint.
 * setScale recomputes the body extents that drawBase and the getMin/getMax bounds read. Subclasses
 * override the draw methods and reuse drawBase and clipPath.
 */
package layers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import physics.Character;

/**
 * The pet's body: a plain egg-shaped blob filled with the body colour and outlined, whose top
 * follows the character's lean and bounce. Outfits extend it: they rebuild the body path with
 * drawBase, fill and outline it with their own look, and draw the dirt highlight last.
 */
public class OutfitLayer {
	protected App app;
	protected Character character;
	protected GameState state;
	/**
	 * Screen units per design unit (App.scaleX).
	 */
	protected float scale;
	/**
	 * Set when the pet has just got dirty; the dirt then blinks until the pet is touched.
	 */
	public boolean blinking;
	/**
	 * The body's extent around the origin at the current size, in screen units.
	 */
	public float bodyTop;
	public float bodyBottom;
	public float bodyRadius;
	/**
	 * The body outline, rebuilt every frame by drawBase.
	 */
	protected Path clipPath;
	protected Paint bodyPaint;
	protected Paint borderPaint;
	/**
	 * Dirt drawn over the body while highlight (its alpha) is above 0.
	 */
	protected Paint highlightPaint;
	protected int highlight;
	private float size;

	public OutfitLayer(App app, Character character, GameState state) {
		this.app = app;
		this.character = character;
		this.state = state;
		scale = App.scaleX;
		clipPath = new Path();
		bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(4 * scale);
		borderPaint.setColor(0xFF111111);
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setColor(0xFF6B4A2B);
		// Not through setScale: outfits override it and their parts do not exist yet.
		size = 1;
		updateBody();
	}

	/**
	 * Size 1 gives a body 330 units wide from 170 above the origin to 150 below it; size 0.5 gives
	 * 255 wide from 150 above to 105 below. The eyes and mouth keep their place.
	 */
	private void updateBody() {
		// All three extents change linearly with size; at size 0.8 the radius is 150 units, the
		// top 162 above the origin and the bottom 132 below it.
		bodyRadius = (90 + 75 * size) * scale;
		bodyTop = -(130 + 40 * size) * scale;
		bodyBottom = (60 + 90 * size) * scale;
	}

	public void setScale(float size) {
		this.size = size;
		updateBody();
	}

	public void setColor(int color) {
		bodyPaint.setColor(color);
	}

	public void setStrokeColor(int color) {
		borderPaint.setColor(color);
	}

	/**
	 * While dirty the dirt shows at alpha 90, pulsing between 0 and 120 while it blinks.
	 */
	public void update(double time) {
		if (state.dirty) {
			// At 6 radians per unit of time, one full blink lasts 2π/6, about 1.05 time units; the
			// cast truncates, keeping the alpha within 0..120 as setAlpha requires.
			highlight = blinking ? (int) (60 + 60 * Math.sin(time * 6)) : 90;
		} else {
			highlight = 0;
		}
		highlightPaint.setAlpha(highlight);
	}

	/**
	 * Rebuilds clipPath for this frame: the bottom rests on the ground, the top leans with the
	 * character's offset and rises with its bounce.
	 */
	protected void drawBase(Canvas canvas) {
		float leanX = character.offsetX;
		// y grows downward, so bobOffset lifts the top and offsetY lowers it.
		float top = bodyTop + character.offsetY - character.bobOffset;
		float bottom = bodyBottom;
		float r = bodyRadius;
		// At size 1 with no offsets, h is 320 design units and sideY, the widest point, sits 112
		// units above the bottom.
		float h = bottom - top;
		float sideY = bottom - 0.35f * h;
		clipPath.reset();
		// Four cubic curves run from the bottom centre up the right side, over the top, down the
		// left side and back. The bottom points ignore leanX while the side points move by 0.3 of
		// it, their upper controls by 0.5 and the top by all of it, so the lean grows toward the
		// top while the base stays put.
		clipPath.moveTo(0, bottom);
		clipPath.cubicTo(0.7f * r, bottom, r, bottom - 0.1f * h, r + 0.3f * leanX, sideY);
		clipPath.cubicTo(r + 0.5f * leanX, sideY - 0.45f * h, 0.55f * r + leanX, top, leanX, top);
		clipPath.cubicTo(-0.55f * r + leanX, top, -r + 0.5f * leanX, sideY - 0.45f * h, -r + 0.3f * leanX, sideY);
		clipPath.cubicTo(-r, bottom - 0.1f * h, -0.7f * r, bottom, 0, bottom);
		clipPath.close();
	}

	public void draw(Canvas canvas) {
		drawBase(canvas);
		canvas.drawPath(clipPath, bodyPaint);
		canvas.drawPath(clipPath, borderPaint);
		if (highlight > 0) {
			// The dirt is the same path drawn once more, with the translucent paint, over the fill
			// and the outline.
			canvas.drawPath(clipPath, highlightPaint);
		}
	}

	/**
	 * Drawn before the eyes.
	 */
	public void drawBack(Canvas canvas) {
		draw(canvas);
	}

	/**
	 * Drawn over the eyes; the plain body has nothing there.
	 */
	public void drawFront(Canvas canvas) {
	}

	public float getMinX() {
		return -bodyRadius;
	}

	public float getMaxX() {
		return bodyRadius;
	}

	public float getMinY() {
		return bodyTop;
	}

	public float getMaxY() {
		return bodyBottom;
	}

	/**
	 * Water on the dirty pet (rain or the shower): it is clean at once.
	 */
	public boolean handleTouchUp(AppView view) {
		// Returns true whatever takeShower did.
		state.takeShower(view);
		return true;
	}

	/**
	 * Soap rubbed on the dirty pet: it is clean at once.
	 */
	public boolean handleTouchMove(AppView view) {
		state.washUp(view);
		return true;
	}
}
