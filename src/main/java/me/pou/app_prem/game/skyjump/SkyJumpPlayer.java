/*
 * A reusable sprite whose kind, 1 to 5, picks its bitmap and a per-kind vertical offset, baseY,
 * from the shared SkyJumpSprites assets. setType resets all motion and overlay state, so one
 * instance can be switched to another kind at any time. Once given a horizontal speed by launch,
 * move bounces it between the view's left and right edges. Three attached sprites (center, right,
 * left) are placed with their bottom edge on baseY and drawn after the body, shifted by the same
 * interpolated x.
 */
package me.pou.app_prem.game.skyjump;

import android.graphics.Canvas;

import graphics.Sprite;
import me.pou.app_prem.App;

public class SkyJumpPlayer extends Sprite {
	private SkyJumpSprites assets;
	private SkyJumpView view;
	/**
	 * Per-kind vertical offset from the top of the bitmap; isAbove and every overlay position
	 * measure from it.
	 */
	public float baseY;
	public int kind;
	public boolean launched;
	public boolean hit;

	public boolean centerBodyShown;
	public Sprite centerSprite;

	public boolean rightOverlayShown;
	private Sprite rightSprite;

	public boolean showLeftOverlay;
	private Sprite leftSprite;

	public SkyJumpPlayer(SkyJumpSprites assets, SkyJumpView view) {
		super(null);
		this.assets = assets;
		this.view = view;
		setType(1);
		centerSprite = new Sprite(assets.coinBitmap);
		rightSprite = new Sprite(null);
		leftSprite = new Sprite(assets.umbrellaBitmap);
	}
	
	@Override
	public void move() {
		super.move();
		// The position is not clamped, so the reversed velocity carries the sprite back inside on
		// the next move.
		if (x < 0 || x > view.width - width) {
			velocityX = -velocityX;
			// Kinds 4 and 5 mirror the bitmap so it faces the new direction of travel.
			if (kind == 4 || kind == 5)
				scaleX = -scaleX;
		}
	}
	
	public boolean isAbove(float y) {
		// In canvas coordinates y grows downward, so this is true when the offset line y + baseY
		// lies lower on screen than the given y.
		return this.y + baseY > y;
	}
	
	public void setType(int kind) {
		int rnd;
		this.kind = kind;
		// Clears every flag and velocity so a reused instance starts from rest, fully opaque and
		// unmirrored.
		rightOverlayShown = showLeftOverlay = launched = hit = false;
		velocityX = 0;
		velocityY = 0;
		setAlpha(255);
		scaleX = 1;
		centerBodyShown = false;
		switch (kind) {
		case 1:
			// Math.random() is below 1, so the index always falls in 0 to rockCount - 1.
			rnd = (int) (Math.random() * assets.rockCount);
			setBitmap(assets.rockBitmaps.get(rnd));
			baseY = assets.rockOffset;
			// Rocks and ground pieces get a random horizontal mirror for variety; kinds 3 to 5
			// keep scaleX at 1.
			scaleX = Math.random() > 0.5 ? 1 : -1;
			break;
		case 2:
			rnd = (int) (Math.random() * assets.groundCount);
			setBitmap(assets.groundBitmaps.get(rnd));
			baseY = assets.groundOffset;
			scaleX = Math.random() > 0.5 ? 1 : -1;
			break;
		case 3:
			setBitmap(assets.cloudBitmap);
			baseY = assets.cloudOffset;
			break;
		case 4:
			setBitmap(assets.airplaneBitmap);
			baseY = assets.airplaneOffset;
			break;
		case 5:
			setBitmap(assets.shuttleBitmap);
			baseY = assets.shuttleOffset;
			break;
		}
	}
	
	public void showRightOverlay(boolean happy) {
		rightOverlayShown = true;
		rightSprite.setBitmap(happy ? assets.springLightBitmap : assets.springDarkBitmap);
		// Centers the right sprite at 80% of the body width; with width 100 and a 20-wide sprite,
		// xpos is 80 - 10 = 70.
		float xpos = width * 0.8f - rightSprite.width / 2;
		float ypos = -rightSprite.height + baseY;
		rightSprite.setPosition(xpos, ypos);
	}

	public void showCenterBody() {
		centerBodyShown = true;
		float xpos = width / 2 - centerSprite.width / 2;
		float ypos = -centerSprite.height + baseY;
		centerSprite.setPosition(xpos, ypos);
	}
	
	/**
	 * A cloud that was jumped on is knocked up, then drops away under gravity.
	 */
	public void fall() {
		// Constant gravity: starting from rest, three calls give velocityY = 1.5 * scaleY and move
		// y by 0.5 + 1.0 + 1.5 = 3 * scaleY.
		velocityY += 0.5f * App.scaleY;
		y += velocityY;
	}

	public void launch(float speed, boolean right) {
		// scaleX is exactly 1 or -1 here, so velocityX is +speed or -speed and matches the facing.
		scaleX = right ? 1 : -1;
		velocityX = scaleX * speed;
		launched = true;
	}
	
	public void setLeftOverlay(boolean show) {
		showLeftOverlay = show;
		// The position is only recomputed when the overlay is shown, using the current width and
		// baseY.
		if (show) {
			float xpos = width * 0.2f - leftSprite.width / 2;
			float ypos = -leftSprite.height + baseY;
			leftSprite.setPosition(xpos, ypos);
		}
	}

	@Override
	public void drawInterpolated(Canvas canvas, float partialTick) {
		super.drawInterpolated(canvas, partialTick);
		if (centerBodyShown) {
			canvas.save();
			// Only x is extrapolated by velocityX * partialTick; y is used as is, matching how
			// horizontal motion is smoothed between ticks.
			canvas.translate(x + velocityX * partialTick, y);
			centerSprite.draw(canvas);
			canvas.restore();
		}
		if (rightOverlayShown) {
			canvas.save();
			canvas.translate(x + velocityX * partialTick, y);
			rightSprite.draw(canvas);
			canvas.restore();
		}
		if (showLeftOverlay) {
			canvas.save();
			canvas.translate(x + velocityX * partialTick, y);
			leftSprite.draw(canvas);
			canvas.restore();
		}
	}
}
