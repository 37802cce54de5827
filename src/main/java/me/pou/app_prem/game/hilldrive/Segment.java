/*
 * Holds one hill piece's ground body and the two paths that draw it. createBody clears the segment
 * for a new run. attachBody swaps in each newly built body and destroys the previous one in the
 * world it came from. draw paints both paths shifted by the offset from setOffset.
 */
package me.pou.app_prem.game.hilldrive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

/**
 * One piece of the hill. The view builds its ground body (edges along the hill's curve) and its
 * two paths, which run in pixels from the segment's left side: the filled ground and, just under
 * its surface, the grass edge drawn with the view's edge paint.
 */
public class Segment {
	public int index;
	public Paint fillPaint;
	public Path topPath, bottomPath;

	private HillDriveView view;
	private Body body;
	/**
	 * The world of the held body, kept so attachBody can destroy the body there later.
	 */
	private World world;
	private float offsetX, offsetY;

	public Segment(HillDriveView view) {
		this.view = view;
	}

	/**
	 * Readies the segment for a new run: the body it held is taken out of the given world, and
	 * index -1 lies outside every window, so the segment is free to be built again.
	 */
	public void createBody(World world) {
		if (body != null) {
			// Destroyed in the world passed in, while attachBody uses the stored world instead.
			world.destroyBody(body);
			body = null;
		}
		index = -1;
	}

	/**
	 * Takes the newly built ground body, removing the one built earlier for another index.
	 */
	public void attachBody(Body body, World world) {
		if (this.body != null) {
			// Runs before the stored world is replaced below, so a body from an earlier world is
			// still removed from that world.
			this.world.destroyBody(this.body);
		}
		this.body = body;
		this.world = world;
	}

	public void setOffset(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	public void draw(Canvas canvas) {
		// A segment that has not been built since the run started has nothing to show.
		if (topPath == null) {
			return;
		}
		canvas.save();
		// The paths are in segment-local pixels, so this offset places them on screen.
		canvas.translate(offsetX, offsetY);
		canvas.drawPath(topPath, fillPaint);
		canvas.drawPath(bottomPath, view.edgePaint);
		canvas.restore();
	}
}
