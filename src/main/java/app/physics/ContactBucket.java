/*
 * Holds a list of contacts together with a dirty flag.
 */
package app.physics;

import app.world.ContactList;

public class ContactBucket {

	public boolean dirty;

	/** Lista de contactos. */
	public ContactList<Contact> contacts;

}
