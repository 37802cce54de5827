package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import org.jbox2d.collision.shapes.Shape;

import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import graphics.Sprite;

/**
 * Collectible with a sensor body. The contact listener finds the coin through the object stored on
 * that body.
 */
public class Coin extends Sprite
{
	public boolean collected;
	public boolean gold;
	private org.jbox2d.dynamics.Body body;
	private World world;
	private float worldScale;

	public Coin(World w, float scale)
	{
		super(null);
		world = w;
		worldScale = scale;
	}

	public void destroy()
	{
		if (body != null)
		{
			world.destroyBody(body);
			body = null;
		}
	}

	/**
	 * Reusable: any earlier body is passed to world.destroyBody before a new one is made, so a coin holds at
	 * most one body. collected is reset.
	 */
	public void setup(boolean gold, Bitmap b, float x, float y)
	{
		this.gold = gold;
		setBitmap(b);
		setPosition(x, y);

		if (body != null)
			world.destroyBody(body);

		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.position.set(x / worldScale, -y / worldScale);
		body = world.createBody(def);

		Shape shape = new org.jbox2d.collision.shapes.CircleShape();
		shape.m_radius = 0.2f;

		// Sensor fixture: detects the pickup without blocking movement
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;
		body.createFixture(fdef);
		body.m_userData = this;
		collected = false;
	}
}
