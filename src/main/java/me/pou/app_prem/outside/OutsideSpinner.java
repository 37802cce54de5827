/*
 * Draws a deck icon between two wheel sprites, all sized by the scale given to the constructor,
 * and turns both wheels on each spin call. setCenter and setWheels ignore null. Otherwise they
 * swap in new bitmaps and re-place the sprites.
 */
package me.pou.app_prem.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.wheels.WheelDesignEntry;
import skateboard2.Deck;
import skateboard2.DeckStats;
import graphics.Sprite;
import me.pou.app_prem.App;

public class OutsideSpinner extends Sprite {

	private Sprite centerSprite;
	private Sprite wheelA;
	private Sprite wheelB;

	private float scale;
	private float unit;

	public OutsideSpinner(float scale, Deck deck, WheelDesignEntry design) {
		super(null);
		this.scale=scale;
		unit=App.scaleX;

		centerSprite=new Sprite(null).prepare();
		wheelA=new Sprite(null).prepare();
		wheelB=new Sprite(null).prepare();

		setCenter(deck);
		setWheels(design);
	}

	public void setCenter(Deck deck) {
		if (deck==null) {
			return;
		}

		centerSprite.setBitmap(deck.getStats().getIcon(scale));

		// The icon's centre sits DeckStats.getDeckHeight() scaled units above the origin.
		centerSprite.setPosition(
			-centerSprite.halfWidth,
			-DeckStats.getDeckHeight()*unit*scale-centerSprite.halfHeight
		);
	}

	public void setWheels(WheelDesignEntry design) {
		if (design==null) {
			return;
		}

		Bitmap bitmap=design.getWheel().renderScaled(scale);

		wheelA.setBitmap(bitmap);
		wheelB.setBitmap(bitmap);

		// The wheels are centred 70 units left and 77 units right of the origin. For example, unit
		// 2 and scale 0.5 give -70 px and +77 px.
		wheelA.setPosition(
			-70f*unit*scale-wheelA.halfWidth,
			-wheelA.halfHeight
		);

		wheelB.setPosition(
			77f*unit*scale-wheelB.halfWidth,
			-wheelB.halfHeight
		);
	}

	public void setWheelAlpha(int alpha) {
		wheelA.alpha=alpha;
		wheelB.alpha=alpha;
	}

	// how many degrees the wheels turn on each spin
	public void setWheelSpeed(float speed) {
		wheelA.spin=speed;
		wheelB.spin=speed;
	}

	public void spin(double p3) {
		wheelA.applySpin();
		wheelB.applySpin();

		// The wrap keeps the rotation within one turn. wheelB copies wheelA's rotation so both
		// wheels stay in step after the wrap.
		if (wheelA.rotation>360f) {
			wheelA.rotation = wheelA.rotation-360f;
			wheelB.rotation = wheelA.rotation;
		}
	}

	@Override
	public void drawContent(Canvas c) {
		// The parts are placed around the spinner's position, the middle of the ground line.
		c.save();
		c.translate(x, y);
		// The wheels are drawn before the deck icon so that the icon covers them.
		wheelA.draw(c);
		wheelB.draw(c);

		centerSprite.draw(c);
		c.restore();
	}
}
