package app.physics;

import app.collision.ContactImpulse;
import app.math.Vec2;

/**
 * Per-contact data used by the solver. The two vectors and the four temporaries are allocated once
 * and then reused.
 */
public class ContactSolverState {
	int contactType;

	int contactIndex;

	/**  Numero de puntos. */
	int pointCount;
	/** Los vectores de la solucion. */
	Vec2[] vectors = new Vec2[2];

	/** Punto. */
	ContactImpulse.Point point;

	/** Radio A. */
	float radiusA;
	/** Radio B. */
	float radiusB;

	float invMassA;
	float invMassB;
	float invIA;
	float invIB;

	final Vec2 tempA = new Vec2();
	final Vec2 tempB = new Vec2();
	final Vec2 tempC = new Vec2();
	final Vec2 tempD = new Vec2();

	public ContactSolverState() {
		for (int i = 0; i < vectors.length; i++)
			vectors[i] = new Vec2();
	}
}
