/*
 * A tiled strip forming one solid piece of a platform row, drawn at offsetX/offsetY, with a thin
 * box body that follows it. setup sizes the strip and rebuilds the body: static when speed is 0,
 * kinematic otherwise. update slides it by speed each tick and reverses at minX/maxX.
 */
package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import me.pou.app_prem.App;
import me.pou.app_prem.game.TiledBackground;

public class Segment extends TiledBackground
{
	private org.jbox2d.dynamics.Body body;
	private World world;
	private float worldScale;
	private Vec2 position;
	public float minX, maxX, speed;
	private float halfWidth;

	public Segment(Bitmap b, World world, float worldScale)
	{
		super(b, false);

		this.world = world;
		this.worldScale = worldScale;

		height = (20f * App.scaleX);

		position = new Vec2(0f, 0f);
	}

	public void destroy()
	{
		if (body != null)
		{
			world.destroyBody(body);
			body = null;
		}
	}

	public void setup(float x, float y, float w, float s)
	{
		offsetX = x;
		offsetY = y;
		width = w;
		speed = s;
		halfWidth = w / 2f;

		float margin = App.scaleX;

		if (body != null)
			world.destroyBody(body);

		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.type = (speed == 0f) ? org.jbox2d.dynamics.BodyType.STATIC : org.jbox2d.dynamics.BodyType.KINEMATIC;
		// The box is 2 * App.scaleX thick with its top at y, while the drawn strip is 20 *
		// App.scaleX tall.
		def.position.set((x + halfWidth) / worldScale, -(y + margin) / worldScale);
		position.y = def.position.y;
		body = world.createBody(def);

		org.jbox2d.collision.shapes.PolygonShape shape = new org.jbox2d.collision.shapes.PolygonShape();
		shape.setAsBox(halfWidth / worldScale, margin / worldScale);

		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.density = 0f;
		fdef.friction = 0.1f;
		body.createFixture(fdef);
		body.m_userData = this;
	}

	public void update()
	{
		if (body != null)
		{
			offsetX += speed;
			position.x = (offsetX + halfWidth) / worldScale;
			body.setTransform(position, 0f);

			// The direction flips only after the strip has passed a bound, so offsetX can
			// overshoot minX or maxX by up to one speed step.
			if ((offsetX < minX) || (offsetX > maxX))
				speed = -speed;
		}
	}
}
