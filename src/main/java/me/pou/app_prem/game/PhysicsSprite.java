/*
 * Sprite driven by a JBox2D circle body. The constructor creates a dynamic body in the given world
 * from pixel position and velocity. syncFromBody copies the body's pose back into sprite
 * coordinates after a step, and drawInterpolated extrapolates by the body's velocity. One world
 * unit is worldScale pixels, and the y axis is flipped between the two spaces.
 */
package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.jbox2d.dynamics.World;
import graphics.Sprite;

public class PhysicsSprite extends Sprite {
	private World world;
	public org.jbox2d.dynamics.Body body;
	private float scale;
	private float radToDeg;
	public boolean locked;
	public boolean visible;
	public boolean paused;
	public double expireTime;

	public PhysicsSprite(Bitmap image, World world, float worldScale, float imageScale, float x, float y, float vx, float vy, float density, float friction, float restitution) {
		super(image);
		centerPivot();
		
		this.world = world;
		scale = worldScale;
		setScale(imageScale, imageScale);
		// Degrees per radian, used to convert the body angle.
		radToDeg = 57.295647f;

		org.jbox2d.collision.shapes.Shape boxShape = new org.jbox2d.collision.shapes.CircleShape();
		// The radius is 50 scaled image pixels converted to world units. For example, imageScale
		// 1, App.scaleX 2 and worldScale 100 give 1.0.
		boxShape.m_radius = 50 * imageScale * me.pou.app_prem.App.scaleX / scale;

		org.jbox2d.dynamics.BodyDef boxBodyDef = new org.jbox2d.dynamics.BodyDef();
		boxBodyDef.type = org.jbox2d.dynamics.BodyType.DYNAMIC;
		boxBodyDef.position.set(x / scale, -y / scale);//y axis is inverted
		boxBodyDef.linearVelocity.set(vx / scale, -vy / scale);//y axis is inverted
		
		body = world.createBody(boxBodyDef);
		body.m_userData = this;
		org.jbox2d.dynamics.FixtureDef fixtureDef = new org.jbox2d.dynamics.FixtureDef();
		fixtureDef.shape = boxShape;
		// Density grows with imageScale, so a larger sprite is also denser.
		fixtureDef.density = density * imageScale;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		body.createFixture(fixtureDef);
	}
	
	public void destroyBody() {
		world.destroyBody(body);
	}
	
	/**
	 * Pixels are world units times scale, minus the pivot because x and y are the top-left. A body
	 * at (2, −3) with scale 100 gives x = 200 − pivotX and y = 300 − pivotY. The angle is negated
	 * for the flipped y axis.
	 */
	public void syncFromBody() {
		x = body.getPosition().x * scale - pivotX;
		y = -body.getPosition().y * scale - pivotY;
		rotation = -body.getAngle() * radToDeg;
	}

	@Override
	public void drawInterpolated(Canvas g, float z) {
		matrix.setScale(scaleX, scaleY, pivotX, pivotY);
		if(rotation != 0.0f) matrix.postRotate(rotation, pivotX, pivotY);
		// Velocity is added in world units times z, with its y sign flipped.
		matrix.postTranslate(x + body.m_linearVelocity.x * z, y - body.m_linearVelocity.y * z);//interpolate with the body's velocity
		drawTransformed(g);
	}
}
