/*
 * Draws a sprite with two child sprites, of which at most one is shown, the right one winning if
 * both flags are set. The setters place a child so its right edge meets this sprite's width and
 * its bottom sits 5 scaled units above the top, and draw translates to this sprite's x and y, so
 * those positions are relative to it.
 */
package me.pou.app_prem.game.skyhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.app_prem.App;

import graphics.Sprite;

public class SkyhopPairSprite extends Sprite {
	public Sprite rightSprite;
	public boolean rightVisible;
	public Sprite leftSprite;
	public boolean leftVisible;

	public int slotA;
	public int slotB;
	public int slotC;
	public int slotD;

	public SkyhopPairSprite(Bitmap rightBitmap, Bitmap leftBitmap) {
		// The base sprite gets no bitmap of its own.
		super(null);

		rightSprite = new Sprite(rightBitmap);
		leftSprite = new Sprite(leftBitmap);
	}

	public void setLeftVisible(boolean visible) {
		leftVisible = visible;
		if (visible) {
			leftSprite.setPosition(width-leftSprite.width, -App.scaleX*5 - leftSprite.height);
		}
	}

	public void setRightVisible(boolean visible) {
		rightVisible = visible;
		if (visible) {
			rightSprite.setPosition(width-rightSprite.width, -App.scaleX*5 - rightSprite.height);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (rightVisible) {
			canvas.save();
			canvas.translate(x, y);
			rightSprite.draw(canvas);
			canvas.restore();
		} else if (leftVisible) {
			canvas.save();
			canvas.translate(x, y);
			leftSprite.draw(canvas);
			canvas.restore();
		}
	}
}
