/*
 * Draws a car from CarData as a body sprite plus two wheel sprites. Their sizes and positions come
 * from BaseCar values multiplied by the screen unit. setFlowerData has to run first: until a car
 * is set, the body and wheel setters do nothing and the four anchor getters return 0. draw shifts
 * to the offset, applies the optional scale, and paints the wheels before the body.
 */
package me.pou.app_prem.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.cars.CarWheel;
import app.carcolor.CarColorItem;
import app.shop.PurchasableItem;
import app.state.GameState;
import car.BaseCar;
import car.CarData;
import me.pou.app_prem.App;
import graphics.Sprite;

public class OutsideFlowerPot {

	public float offsetX;
	public float offsetY;

	private BaseCar bc;
	private CarData carData;

	private Sprite mainSprite;
	private Sprite topSprite;
	private Sprite bottomSprite;

	private float unit;
	public float scale;

	public OutsideFlowerPot(App pc, GameState pd) {
		unit=App.scaleX;
		scale=1.0f;

		mainSprite=new Sprite(null);
		mainSprite.prepare();

		topSprite=new Sprite(null);
		topSprite.prepare();
		bottomSprite=new Sprite(null);
		bottomSprite.prepare();
	}

	public void setFlowerData(CarData pdata) {
		carData=pdata;

		bc=carData.getCar();

		setMainBitmap(carData.getEngineTab().car);
		updateSprites(carData.getTiresTab().current);
	}

	public void setMainBitmap(PurchasableItem item) {
		if (item==null || bc==null) {
			return;
		}

		// The item's gameState is cast to CarColorItem, and its index selects which car bitmap is
		// used.
		Bitmap mainBitmap=bc.getCarBitmap(((CarColorItem)item.gameState).getIndex());
		mainSprite.setBitmap(mainBitmap);

		// The body is centred on x=0, with its centre placed getGrip() scaled units above the
		// origin.
		mainSprite.setPosition(
			-mainSprite.halfWidth,
			-bc.getGrip()*unit-mainSprite.halfHeight
		);
	}

	public float getStartX() {
		if (bc==null) {
			return 0f;
		}
		// The anchor getters turn car values into offset-relative points. For example, offsetX 50,
		// speedMin 10 and unit 2 give 70.
		return offsetX + bc.getSpeedMin()*unit;
	}

	public float getStartY() {
		if (bc==null) {
			return 0f;
		}
		return offsetY + bc.getSpeedMax()*unit;
	}

	public float getEndX() {
		if (bc==null) {
			return 0f;
		}
		return offsetX + bc.getAccelMin()*unit;
	}

	public float getEndY() {
		if (bc==null) {
			return 0f;
		}
		return offsetY + bc.getAccelMax()*unit;
	}

	public void updateSprites(PurchasableItem item) {
		if (item == null || bc == null) {
			return;
		}

		CarWheel wheel=(CarWheel)item.gameState;
		Bitmap wheelBitmap=wheel.loadWheelBitmap();

		// A null bitmap leaves both wheel sprites on their current bitmap.
		if (wheelBitmap!=null) {
			topSprite.setBitmap(wheelBitmap);
			bottomSprite.setBitmap(wheelBitmap);
		}

		// Each wheel is scaled uniformly to a size of twice the car value, divided by the sprite's
		// width. For example, weight 20 at unit 1.5 gives 60 px, and 60/120 gives a scale of 0.5.
		float wheelSizeX=bc.getWeight()*2f*unit;
		float wheelScaleX=wheelSizeX/topSprite.width;
		topSprite.setScale(wheelScaleX, wheelScaleX);

		float wheelSizeY=bc.getWidth()*2f*unit;
		float wheelScaleY=wheelSizeY/bottomSprite.width;
		bottomSprite.setScale(wheelScaleY, wheelScaleY);

		float topWheelX=bc.getPower()*unit-topSprite.halfWidth;
		// For example, halfHeight 60 and scaleY 0.5 give y = -60 + 60*0.5/2 = -45.
		float topwheelY=-topSprite.halfHeight+topSprite.halfHeight*(1f-topSprite.scaleY)/2.f;
		topSprite.setPosition(topWheelX, topwheelY);

		float bottomWheelX=bc.getLength()*unit-bottomSprite.halfWidth;
		float bottomWheelY=-bottomSprite.halfHeight+bottomSprite.halfHeight*(1f-bottomSprite.scaleY)/2.f;
		bottomSprite.setPosition(bottomWheelX, bottomWheelY);
	}

	public void setOffset(float x, float y) {
		offsetX=x;
		offsetY=y;
	}

	public float getTopOffset() {
		// Negates the body's y, so a body placed above the origin yields a positive value.
		return -mainSprite.y;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(offsetX,offsetY);

		// The scale comes after the translate, so the car grows or shrinks about the offset point.
		if (scale!=1.0f) {
			canvas.scale(scale, scale);
		}

		// The wheels are drawn first so that the body covers them.
		topSprite.draw(canvas);
		bottomSprite.draw(canvas);
		mainSprite.draw(canvas);

		canvas.restore();
	}

}
