/*
 * Keeps one reusable coin or clock. spawn swaps the sprite's bitmap and gives the pickup a fresh
 * sensor circle in the given world, and deactivate forgets the body once its world is gone. The
 * pixel position used by draw is set separately through setOffset or setPosition. Nothing here
 * links the body to the drawn sprite, so the caller must keep the two in step.
 */
package me.pou.app_prem.game.hilldrive;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * A coin or a clock waiting on the hill. Its body is a sensor that carries the pickup itself, so
 * the view's contact listener marks it collected when the pet's head has passed through it.
 */
public class Pickup {
	// Sensor radius in world units.
	private static final float RADIUS = 0.5f;
	// The collision category of the pet's head, the only body a pickup meets. With one body
	// touching it, taking the pickup's body out of the world reports no second end of contact.
	public static final int HEAD = 2;

	/**
	 * Null until the first spawn, and null again after deactivate.
	 */
	public Body body;
	public boolean collected, isCoin;
	public int segmentIndex;
	public float posX, posY;

	private Bitmap coinBitmap, bottleBitmap;
	private Sprite sprite;
	private World world;

	public Pickup(Bitmap coin, Bitmap bottle) {
		coinBitmap = coin;
		bottleBitmap = bottle;
		// Starts on the coin bitmap; spawn picks the right bitmap each time.
		sprite = new Sprite(coin);
	}

	/**
	 * Places a coin or a clock for segment index at x, y in world units. A body the pickup still
	 * holds from an earlier segment is taken out first.
	 */
	public void spawn(boolean isCoin, int index, World world, float x, float y) {
		this.isCoin = isCoin;
		segmentIndex = index;
		collected = false;
		sprite.setBitmap(isCoin ? coinBitmap : bottleBitmap);

		if (body != null) {
			// The old body is destroyed through the world it was created in, which is why this
			// runs before world is overwritten below.
			this.world.destroyBody(body);
		}
		this.world = world;

		BodyDef def = new BodyDef();
		def.position.set(x, y);
		body = world.createBody(def);

		CircleShape shape = new CircleShape();
		shape.m_radius = RADIUS;
		FixtureDef fixture = new FixtureDef();
		fixture.shape = shape;
		// A sensor reports contacts but never pushes the car.
		fixture.isSensor = true;
		// Only fixtures whose category includes HEAD are met, and Rider gives the head exactly
		// that category.
		fixture.filter.maskBits = HEAD;
		body.createFixture(fixture);
		// Lets a contact handler get back from the body to this pickup.
		body.m_userData = this;
	}

	/**
	 * Frees the pickup for a new run. Its body went with the old world, and index -1 lies outside
	 * every window, so it is free to be spawned again.
	 */
	public void deactivate() {
		body = null;
		collected = false;
		segmentIndex = -1;
	}

	/**
	 * Places the pickup's top left corner.
	 */
	public void setOffset(float x, float y) {
		// For example, a 40 by 40 sprite offset to 100, 200 is centred at 120, 220.
		posX = x + sprite.width / 2;
		posY = y + sprite.height / 2;
	}

	/**
	 * Places the pickup's centre, in pixels.
	 */
	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void draw(Canvas canvas) {
		sprite.setCenter(posX, posY);
		sprite.draw(canvas);
	}
}
