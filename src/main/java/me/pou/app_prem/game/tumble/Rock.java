/*
 * Places a rock sprite beside a gap edge, with a box body of half-size 24 * App.scaleX that blocks
 * the ball. The body is static because BodyDef keeps its default type.
 */
package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import org.jbox2d.collision.shapes.PolygonShape;

import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import graphics.Sprite;

public class Rock extends Sprite
{
	private org.jbox2d.dynamics.Body body;
	private float halfWidth, halfHeight;
	private World world;
	private float worldScale;

	public Rock(Bitmap bitmap, World world, float worldScale)
	{
		super(bitmap);

		this.world = world;
		this.worldScale = worldScale;

		halfHeight = 24f * me.pou.app_prem.App.scaleX;
		halfWidth = halfHeight;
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
	 * left puts the rock to the left of x, otherwise to the right; the box centre is shifted half
	 * a width toward that side and its bottom sits at y. Any earlier body is destroyed first.
	 */
	public void setup(boolean left, float x, float y)
	{
		setPosition(x - (left ? width : 0f), y - height);

		if (body != null)
			world.destroyBody(body);

		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.position.set((x + (left ? -halfWidth : +halfWidth)) / worldScale, -(y - halfHeight) / worldScale);
		body = world.createBody(def);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(halfWidth / worldScale, halfHeight / worldScale);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0f;
		fdef.friction = 0.1f;
		body.createFixture(fdef);
	}
}
