/*
 * Contact whose evaluate writes child indexA of fixtureA's edge shape into a reusable polygon and
 * has the world collide it with fixtureB's polygon shape. The polygon field is filled again on
 * each call rather than allocated anew.
 */
package app.physics;

import app.bodies.BodyFixture;
import app.collision.ContactImpulse;
import app.math.Transform;
import app.shapes.EdgeShape;
import app.shapes.PolygonShape;
import app.shapes.PolygonShape2;
import app.world.World;

public class PolygonContact extends Contact {

	private final PolygonShape polygon = new PolygonShape();
	
	public PolygonContact(World world) {
		super(world);
	}

	@Override
	public void evaluate(ContactImpulse manifold, Transform xfA, Transform xfB) {
		((EdgeShape)fixtureA.getShape()).getChild(polygon, indexA);
		world.getCollision().collidePolygons(manifold, polygon, xfA, (PolygonShape2)fixtureB.getShape(), xfB);
	}

	@Override
	public void reset(BodyFixture fA, int iA, BodyFixture fB, int iB) {
		super.reset(fA, iA, fB, iB);
	}
}
