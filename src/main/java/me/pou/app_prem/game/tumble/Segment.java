package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import f9.k_2;

import g9.g_2;
import g9.m_2;

import me.pou.app_prem.App;
import me.pou.app_prem.game.TiledBackground;

/**
 * One solid half of a ground row. A fixed segment gets a static body; a moving one gets a
 * kinematic body.
 */
public class Segment extends TiledBackground
{
	private g9.a_2 body;
	private m_2 world;
	private float worldScale;
	private k_2 position;
	public float minX, maxX, speed;
	private float halfWidth;

	public Segment(Bitmap b, m_2 world, float worldScale)
	{
		super(b, false);

		this.world = world;
		this.worldScale = worldScale;

		height = (20f * App.scaleX);

		position = new k_2(0f, 0f);
	}

	public void destroy()
	{
		if (body != null)
		{
			world.e(body);
			body = null;
		}
	}

	/**
	 * x and y are the top-left in pixels. The body centre sits at x + w/2 and one scaleX below y,
	 * with y negated for physics. Each call replaces the previous body.
	 */
	public void setup(float x, float y, float w, float s)
	{
		offsetX = x;
		offsetY = y;
		width = w;
		speed = s;
		halfWidth = w / 2f;

		float margin = App.scaleX;

		if (body != null)
			world.e(body);

		g9.b_2 def = new g9.b_2();
		def.a = (speed == 0f) ? g9.c_2.STATIC : g9.c_2.KINEMATIC;
		def.c.n((x + halfWidth) / worldScale, -(y + margin) / worldScale);
		position.c = def.c.c;
		body = world.c(def);

		e9.e_2 shape = new e9.e_2();
		shape.k(halfWidth / worldScale, margin / worldScale);

		g_2 fdef = new g_2();
		fdef.a = shape;
		fdef.e = 0f;
		fdef.c = 0.1f;
		body.c(fdef);
		body.y = this;
	}

	/**
	 * Moves speed pixels per step and reverses after passing minX or maxX, so it can overshoot a
	 * bound by up to one step.
	 */
	public void update()
	{
		if (body != null)
		{
			offsetX += speed;
			position.b = (offsetX + halfWidth) / worldScale;
			body.x(position, 0f);

			if ((offsetX < minX) || (offsetX > maxX))
				speed = -speed;
		}
	}
}
