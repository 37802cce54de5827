/*
 * Contact between two circle fixtures: evaluate casts both shapes to circles and lets the world's
 * collision routine fill the manifold for their transforms.
 */
package app.physics;

import app.collision.ContactImpulse;
import app.math.Transform;
import app.shapes.CircleShape;
import app.world.World;

public class CircleContact extends Contact {

	public CircleContact(World world) {
		super(world);
	}

	@Override
	public void evaluate(ContactImpulse manifold, Transform xfA, Transform xfB) {
		world.getCollision().collideCircles(
				manifold, 
				(CircleShape) fixtureA.getShape(), 
				xfA,
				(CircleShape) fixtureB.getShape(), 
				xfB
		);
	}
}
