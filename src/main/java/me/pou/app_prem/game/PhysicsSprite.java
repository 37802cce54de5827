package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import g9.m_2;
import graphics.Sprite;

public class PhysicsSprite extends Sprite {
	private m_2 world;
	public g9.a_2 body;
	private float scale;
	/**
	 * Factor used to turn the angle into degrees.
	 */
	private float radToDeg;
	public boolean locked;
	public boolean visible;
	public boolean paused;
	public double timeScale;

	public PhysicsSprite(Bitmap image, m_2 world, float worldScale, float imageScale, float x, float y, float vx, float vy, float density, float friction, float restitution) {
		super(image);
		initSprite();
		
		this.world = world;
		scale = worldScale;
		setScale(imageScale, imageScale);
		// 180/π.
		radToDeg = 57.295647f;

		e9.f_2 boxShape = new e9.b_2();
		// Pixels are divided by the world scale: with scale 30, a 300 px position becomes 10 world
		// units.
		boxShape.b = 50 * imageScale * textureWidth / scale;

		g9.b_2 boxBodyDef = new g9.b_2();
		boxBodyDef.a = g9.c_2.DYNAMIC;
		boxBodyDef.c.n(x / scale, -y / scale);//y axis is inverted
		boxBodyDef.e.n(vx / scale, -vy / scale);//y axis is inverted
		
		body = world.c(boxBodyDef);
		body.y = this;
		g9.g_2 fixtureDef = new g9.g_2();
		fixtureDef.a = boxShape;
		// Density grows with image scale, so a sprite drawn twice as large with density 1 gets
		// density 2.
		fixtureDef.e = density * imageScale;
		fixtureDef.c = friction;
		fixtureDef.d = restitution;
		body.c(fixtureDef);
	}
	
	public void destroyBody() {
		world.e(body);
	}
	
	/**
	 * Mirror of the constructor: world values are multiplied by scale and y is negated back to
	 * screen direction. The offsets are then removed so the sprite is placed by its pivot.
	 */
	public void syncFromBody() {
		x = body.l().b * scale - offsetX;
		y = -body.l().c * scale - offsetY;
		rotation = -body.d() * radToDeg;
	}

	@Override
	public void drawInterpolated(Canvas g, float z) {
		matrix.setScale(scaleX, scaleY, pivotX, pivotY);
		if(rotation != 0.0f) matrix.postRotate(rotation, pivotX, pivotY);
		// The y part is subtracted because the world's y axis points the other way.
		matrix.postTranslate(x + body.f.b * z, y - body.f.c * z);//interpolate with the body's velocity
		drawTransformed(g);
	}
}
