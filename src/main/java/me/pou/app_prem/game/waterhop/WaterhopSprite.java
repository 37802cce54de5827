/*
 * Draws a scaled main bitmap and, over it, at most one of two overlay sprites chosen by the
 * visibility flags. The left overlay wins when both flags are set. Each overlay is centred on the
 * main sprite's half width and on a y of 5 scaled units above the origin.
 */
package me.pou.app_prem.game.waterhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import floater.Floater;
import me.pou.app_prem.App;
import graphics.Sprite;

public class WaterhopSprite extends Sprite {

	public Sprite leftSprite;
	public Sprite rightSprite;

	public boolean leftVisible;
	public boolean rightVisible;



	public int hopPhase;

	public WaterhopSprite(Floater floater, Bitmap mainBitmap, Bitmap leftBitmap, Bitmap rightBitmap) {
		super(mainBitmap);
		prepare();

		setScale(0.7f, 0.7f);

		leftSprite=new Sprite(leftBitmap);

		leftSprite.setPosition(
			halfWidth-leftSprite.halfWidth,
			-5f *App.scaleX-leftSprite.halfHeight
		);

		rightSprite=new Sprite(rightBitmap);
		rightSprite.setPosition(
			halfWidth-rightSprite.halfWidth, -5f*App.scaleX-rightSprite.halfHeight
		);
	}

	public int hopIndex;
	public int hopCount;

	@Override
	public void draw(Canvas c) {
		super.draw(c);
		if (leftVisible) {
			c.save();
			// The overlay positions are relative, so the canvas is moved to this sprite's x,y
			// first and restored afterward, which leaves later drawing unshifted.
			c.translate(x,y);
			leftSprite.draw(c);
			c.restore();
		} else if (rightVisible) {
			c.save();
			c.translate(x,y);
			rightSprite.draw(c);
			c.restore();
		}
	}

}
