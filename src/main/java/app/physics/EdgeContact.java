/*
 * Contact between an edge fixture and a circle. evaluate writes child indexA of the edge shape
 * into a reusable polygon, then has the world collide that polygon with fixtureB's circle. reset
 * only delegates to the base class.
 */
package app.physics;

import app.bodies.BodyFixture;
import app.collision.ContactImpulse;
import app.math.Transform;
import app.shapes.CircleShape;
import app.shapes.EdgeShape;
import app.shapes.PolygonShape;
import app.world.World;

public class EdgeContact extends Contact  {

	private final PolygonShape polygon = new PolygonShape();
	
	public EdgeContact(World world) {
		super(world);
	}

	@Override
	public void evaluate(ContactImpulse manifold, Transform xfA, Transform xfB) {
		((EdgeShape)fixtureA.getShape()).getChild(polygon, indexA);
		world.getCollision().collidePolygonAndCircle(manifold, polygon, xfA, (CircleShape)fixtureB.getShape(), xfB);
	}

	@Override
	public void reset(BodyFixture fA, int iA, BodyFixture fB, int iB) {
		super.reset(fA, iA, fB, iB);
	}
}
