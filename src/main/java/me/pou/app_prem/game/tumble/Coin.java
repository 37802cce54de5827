package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import app.shapes.f_2;

import g9.g_2;
import g9.m_2;

import graphics.Sprite;

/**
 * Collectible with a sensor body. The contact listener finds the coin through the object stored on
 * that body.
 */
public class Coin extends Sprite
{
	public boolean collected;
	public boolean gold;
	private g9.a_2 body;
	private m_2 world;
	private float worldScale;

	public Coin(m_2 w, float scale)
	{
		super(null);
		world = w;
		worldScale = scale;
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
	 * Reusable: any earlier body is passed to world.e before a new one is made, so a coin holds at
	 * most one body. collected is reset.
	 */
	public void setup(boolean gold, Bitmap b, float x, float y)
	{
		this.gold = gold;
		setBitmap(b);
		setPosition(x, y);

		if (body != null)
			world.e(body);

		g9.b_2 def = new g9.b_2();
		def.c.n(x / worldScale, -y / worldScale);
		body = world.c(def);

		f_2 shape = new e9.b_2();
		shape.b = 0.2f;

		// Sensor fixture: detects the pickup without blocking movement
		g_2 fdef = new g_2();
		fdef.a = shape;
		fdef.f = true;
		body.c(fdef);
		body.y = this;
		collected = false;
	}
}
