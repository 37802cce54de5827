package me.pou.app_prem.game.tumble;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import f9.k_2;

import g9.g_2;
import g9.m_2;

import me.pou.app_prem.App;

/**
 * A row of ground: two segments with a gap of width between them, plus a sensor body in that gap.
 */
public class GroundTile
{
	public float y, width;
	public boolean moving, hit;
	private Segment leftSegment, rightSegment;
	private g9.a_2 body;
	private m_2 world;
	private float worldScale;
	private float margin;
	private float offsetX;
	private float halfWidthMeters, edgeThickness;
	private k_2 position;
	private float wrapWidth;

	public GroundTile(Bitmap b, m_2 world, float worldScale)
	{
		this.world = world;
		this.worldScale = worldScale;

		edgeThickness = App.scaleX;
		leftSegment = new Segment(b, world, worldScale);
		rightSegment = new Segment(b, world, worldScale);

		position = new k_2(0f, 0f);
	}

	public void setWrap(float w, float h)
	{
		wrapWidth = w;
		margin = h;
	}

	/**
	 * Moves both segments' drawing above the view by wrapWidth.
	 */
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

	/**
	 * Returns the gap's left edge, taken from the left segment while the row moves.
	 */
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
			world.e(body);
			body = null;
		}
	}

	/**
	 * free = wrapWidth − w. For example, 480 − 100 gives 380, and the gap's left edge is random in
	 * [0, 380). On fixed rows the segments reach from −margin to the gap and from the gap to
	 * wrapWidth + margin. On moving rows both segments are margin + free wide.
	 */
	public void setup(float y, float w, float s)
	{
		this.y = y;

		width = w;

		float x = w / 2f;
		halfWidthMeters = x / worldScale;

		moving = (s != 0f);
		float free = wrapWidth - width;
		offsetX = ((float) Math.random()) * free;
		leftSegment.setup(-margin - (moving ? (free - offsetX) : 0f), y, margin + (moving ? free : offsetX), s);
		rightSegment.setup(offsetX + width, y, margin + (moving ? free : (free - offsetX)), s);

		if (moving)
		{
			leftSegment.minX = -leftSegment.width;
			leftSegment.maxX = -margin;
			rightSegment.minX = width;
			rightSegment.maxX = wrapWidth;
		}

		if (body != null)
			world.e(body);

		g9.b_2 def = new g9.b_2();
		def.c.n((offsetX + x) / worldScale, -(y + margin * 2f) / worldScale);
		position.c = def.c.c;
		body = world.c(def);

		e9.e_2 shape = new e9.e_2();
		// The sensor is 1.5 times the gap width and sits 2·margin below the row.
		shape.k(halfWidthMeters * 1.5f, edgeThickness / worldScale);

		// Sensor in the gap that registers the character passing through
		g_2 fdef = new g_2();
		fdef.a = shape;
		fdef.f = true;
		body.c(fdef);
		body.y = this;
		hit = false;
	}

	/**
	 * The sensor follows the right segment, staying half a gap left of its edge, which keeps it
	 * centred in the gap.
	 */
	public void update()
	{
		leftSegment.update();
		rightSegment.update();

		if (body != null)
		{
			position.b = (rightSegment.offsetX / worldScale) - halfWidthMeters;
			body.x(position, 0f);
		}
	}
}
