/*
 * Doubly linked list node that ties a contact to the other body involved.
 */
package app.physics;

import app.bodies.Body;

public class ContactEdge {

	public Body other = null;
	public Contact contact = null;

	public ContactEdge prev = null;
	public ContactEdge next = null;
}
