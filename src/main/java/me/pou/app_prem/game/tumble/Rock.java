package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;

import app.shapes.e_2;

import g9.g_2;
import g9.m_2;

import graphics.Sprite;

/**
 * Square obstacle with a half-size of 24·scale. No object is stored on its body, so contacts with
 * it fall into the listener's catch-all branch.
 */
public class Rock extends Sprite
{
	private g9.a_2 body;
	private float halfWidth, halfHeight;
	private m_2 world;
	private float worldScale;

	public Rock(Bitmap bitmap, m_2 world, float worldScale)
	{
		super(bitmap);

		this.world = world;
		this.worldScale = worldScale;

		halfHeight = 24f * this.scale;
		halfWidth = halfHeight;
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
	 * When left is true, the sprite and body extend leftward from x; otherwise they extend
	 * rightward. The bottom rests at y.
	 */
	public void setup(boolean left, float x, float y)
	{
		setTopLeft(x - (left ? width : 0f), y - height);

		if (body != null)
			world.e(body);

		g9.b_2 def = new g9.b_2();
		def.c.n((x + (left ? -halfWidth : +halfWidth)) / worldScale, -(y - halfHeight) / worldScale);
		body = world.c(def);

		e_2 shape = new e_2();
		shape.k(halfWidth / worldScale, halfHeight / worldScale);

		g_2 fdef = new g_2();
		fdef.a = shape;
		fdef.e = 0f;
		fdef.c = 0.1f;
		body.c(fdef);
	}
}
