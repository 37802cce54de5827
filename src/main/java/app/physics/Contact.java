/*
 * Base for a reusable contact between two fixtures. reset binds a fixture pair and child indices
 * and clears links, flags and points. update then recomputes the manifold, carries impulses over
 * from matching old points, tracks the touching bit and fires listener events on changes.
 * Subclasses supply evaluate for their shape pair.
 */
package app.physics;

import app.bodies.Body;
import app.bodies.BodyFixture;
import app.collision.ContactId;
import app.collision.ContactImpulse;
import app.collision.ManifoldPoint;
import app.listeners.ContactListener;
import app.math.MathUtils;
import app.math.Transform;
import app.shapes.Fixture;
import app.world.World;

public abstract class Contact {

	/** Nudo en A */
	public Contact nodeA;
	/** Nudo en B */
	public Contact nodeB;

	/** Edge A */
	public ContactEdge edgeA = null;

	/** Edge B */
	public ContactEdge edgeB = null;
	
	/** Old manifold */
	private final ContactImpulse oldManifold = new ContactImpulse();

	/** Manifold */
	public final ContactImpulse manifold = new ContactImpulse();

	/** Flags (2: en contacto, 4: habilitado). */
	public int flags;

	public int indexA, indexB;

	/** Fricción */
	public float friction;
	/** Rebote. */
	public float restitution;
	public float tangentSpeed;
	public float maxFriction;

	public BodyFixture fixtureA = null;
	public BodyFixture fixtureB = null;
	protected final World world;
		
	public float toi;

	/**
	 * Geometric mean: frictions 0.4 and 0.9 give sqrt(0.36)=0.6, and a zero on either side gives
	 * zero.
	 */
	public static final float mixFriction(float f1, float f2) {
		return MathUtils.sqrt(f1 * f2);
	}

	/**
	 * Takes the larger value, so one bouncy fixture makes the pair bouncy: 0.2 and 0.7 give 0.7.
	 */
	public static final float mixRestitution(float f1, float f2) {
		return f1 > f2 ? f1 : f2;
	}
	
	protected Contact(World world) {
		edgeA = new ContactEdge();
		edgeB = new ContactEdge();

		this.world = world;
	}
	
	public abstract void evaluate(ContactImpulse manifold, Transform xfA, Transform xfB);
	
	/**
	 * Sets bit 8, which is separate from the touching and enabled bits read by isTouching and
	 * isEnabled.
	 */
	public void setUnimportant(){
		flags |= 8;
	}
	
	public int getChildIndexA() {
		return this.indexA;
	}

	public int getChildIndexB() {
		return this.indexB;
	}

	public BodyFixture getFixtureA() {
		return this.fixtureA;
	}

	public BodyFixture getFixtureB() {
		return this.fixtureB;
	}

	public ContactImpulse getManifold() {
		return manifold;
	}

	public Contact getNext(){
		return nodeB;
	}
	
	public boolean isTouching() {
		return (flags & 2) == 2;
	}

	public boolean isEnabled() {
		return (flags & 4) == 4;
	}

	public void setEnabled(boolean flag) {
		if (flag) {
			flags |= 4;
		} else {
			flags &= ~4;
		}
	}
	
	public void update(ContactListener listener) {
		// The copy is taken before evaluate overwrites manifold, so last step's points stay
		// available for impulse matching and for preSolve.
		oldManifold.set(manifold);

		flags |= 4;

		// This is read before the touching bit is rewritten below, so begin and end events can
		// compare the old state with the new one.
		boolean wasTouching = ((flags & 2) == 2);
		
        boolean aSensor = fixtureA.isSensor();
		boolean bSensor = fixtureB.isSensor();
		boolean touching = false;
		final boolean sensor = aSensor || bSensor;

		final Body bodyA = fixtureA.getBody();
		final Body bodyB = fixtureB.getBody();
		final Transform xfA = bodyA.getTransform();
		final Transform xfB = bodyB.getTransform();

		if (sensor) {
			final Fixture shapeA = fixtureA.getShape();
			final Fixture shapeB = fixtureB.getShape();
			touching = world.getCollision().testOverlap(shapeA, indexA, shapeB, indexB, xfA, xfB);
			
			// Los sensores no generan puntos de contacto.
			manifold.pointCount = 0;
		} else {
			evaluate(manifold, xfA, xfB);
			touching = manifold.pointCount > 0;

			// Match old contact ids to new contact ids and copy the
			// stored impulses to warm start the solver.
			for (int i = 0; i < manifold.pointCount; ++i) {
				ManifoldPoint mp2 = manifold.points[i];
				// Each point starts with zero impulse, and a point whose id matches one from the
				// last step inherits that point's impulses, so a lasting contact keeps its
				// accumulated solver result.
				mp2.normalImpulse = 0.0f;
				mp2.tangentImpulse = 0.0f;
				ContactId id2 = mp2.id;

				for (int j = 0; j < oldManifold.pointCount; ++j) {
					ManifoldPoint mp1 = oldManifold.points[j];

					if (mp1.id.matches(id2)) {
						mp2.normalImpulse = mp1.normalImpulse;
						mp2.tangentImpulse = mp1.tangentImpulse;
						break;
					}
				}
			}

			// Both bodies are woken when a non-sensor pair starts or stops touching.
			if (touching != wasTouching) {
				bodyA.setAwake(true);
				bodyB.setAwake(true);
			}
		}
		
		if (touching) {
			flags |= 2;
		} else {
			flags &= ~2;
		}
		
		// Begin fires only on the step when touching turns true, and end only when it turns false.
		// preSolve runs on every touching step for non-sensors and receives the previous manifold.
		if (listener != null) {
			if (!wasTouching && touching) {
				listener.beginContact(this);
			}
			if (wasTouching && !touching) {
				listener.endContact(this);
			}
			if (!sensor && touching) {
				listener.preSolve(this, oldManifold);
			}
		}
	}
	
	public void reset(final BodyFixture fixtureA, final int indexA, final BodyFixture fixtureB, final int indexB) {
		// Clearing flags makes the first update after reuse see wasTouching as false.
		flags = 0;

		this.fixtureA = fixtureA;
		this.fixtureB = fixtureB;

		this.indexA = indexA;
		this.indexB = indexB;

		manifold.pointCount = 0;

		nodeA = null;
		nodeB = null;

		ContactEdge edgeA = this.edgeA;
		edgeA.contact = null;
		edgeA.prev = null;
		edgeA.next = null;
		edgeA.other = null;

		ContactEdge edgeB = this.edgeB;
		edgeB.contact = null;
		edgeB.prev = null;
		edgeB.next = null;
		edgeB.other = null;

		friction = 0f;
		
		tangentSpeed = mixFriction(fixtureA.friction, fixtureB.friction);
		maxFriction = mixRestitution(fixtureA.restitution, fixtureB.restitution);
		
		toi = 0f;
	}
}
