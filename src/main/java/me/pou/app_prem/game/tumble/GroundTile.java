/*
 * Builds one platform row from two Segment pieces that leave a gap of width w at a random x inside
 * wrapWidth, plus a sensor box just below the gap. setWrap must run before setup, because the gap
 * range and the segment extents come from wrapWidth and margin. A non-zero speed makes both pieces
 * slide together, and update then moves the sensor along with the gap. getX reports the gap's left
 * edge in both cases.
 */
package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.jbox2d.common.Vec2;

import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import me.pou.app_prem.App;

public class GroundTile
{
	public float y, width;
	public boolean moving, hit;
	private Segment leftSegment, rightSegment;
	private org.jbox2d.dynamics.Body body;
	private World world;
	private float worldScale;
	private float margin;
	private float offsetX;
	private float halfWidthMeters, edgeThickness;
	private Vec2 position;
	private float wrapWidth;

	public GroundTile(Bitmap b, World world, float worldScale)
	{
		this.world = world;
		this.worldScale = worldScale;

		edgeThickness = App.scaleX;
		leftSegment = new Segment(b, world, worldScale);
		rightSegment = new Segment(b, world, worldScale);

		position = new Vec2(0f, 0f);
	}

	public void setWrap(float w, float h)
	{
		wrapWidth = w;
		margin = h;
	}

	public void resetOffsets()
	{
		leftSegment.offsetY = -wrapWidth;
		rightSegment.offsetY = -wrapWidth;
	}

	public void draw(Canvas c)
	{
		leftSegment.draw(c);
		rightSegment.draw(c);
	}

	public float getX()
	{
		if (moving)
			return (leftSegment.offsetX + leftSegment.width);

		return (offsetX);
	}

	public void destroy()
	{
		leftSegment.destroy();
		rightSegment.destroy();

		if (body != null)
		{
			world.destroyBody(body);
			body = null;
		}
	}

	public void setup(float y, float w, float s)
	{
		this.y = y;

		width = w;

		float x = w / 2f;
		halfWidthMeters = x / worldScale;

		moving = (s != 0f);
		float free = wrapWidth - width;
		offsetX = ((float) Math.random()) * free;
		// Example with wrapWidth 480, margin 25, w 100 and offsetX 190: when fixed, the pieces
		// span -25..190 and 290..505; when moving, they span -215..190 and 290..695, so the gap
		// starts at 190..290 either way.
		leftSegment.setup(-margin - (moving ? (free - offsetX) : 0f), y, margin + (moving ? free : offsetX), s);
		rightSegment.setup(offsetX + width, y, margin + (moving ? free : (free - offsetX)), s);

		if (moving)
		{
			// Both pieces share speed s and start one gap width apart, and these bounds make them
			// reverse on the same tick (gap edge below 0 or above 380 in the example), so the gap
			// keeps its width while sliding.
			leftSegment.minX = -leftSegment.width;
			leftSegment.maxX = -margin;
			rightSegment.minX = width;
			rightSegment.maxX = wrapWidth;
		}

		if (body != null)
			world.destroyBody(body);

		org.jbox2d.dynamics.BodyDef def = new org.jbox2d.dynamics.BodyDef();
		def.position.set((offsetX + x) / worldScale, -(y + margin * 2f) / worldScale);
		position.y = def.position.y;
		body = world.createBody(def);

		org.jbox2d.collision.shapes.PolygonShape shape = new org.jbox2d.collision.shapes.PolygonShape();
		shape.setAsBox(halfWidthMeters * 1.5f, edgeThickness / worldScale);

		// Sensor in the gap that registers the character passing through
		FixtureDef fdef = new FixtureDef();
		fdef.shape = shape;
		fdef.isSensor = true;
		body.createFixture(fdef);
		body.m_userData = this;
		hit = false;
	}

	public void update()
	{
		leftSegment.update();
		rightSegment.update();

		if (body != null)
		{
			// The sensor centre is the right piece's left edge minus half the gap, which is the
			// gap's centre in metres.
			position.x = (rightSegment.offsetX / worldScale) - halfWidthMeters;
			body.setTransform(position, 0f);
		}
	}
}
