/*
 * Stored-item state for the eyeliner, joining its EyelinerData to a StoredItem base built from an
 * inventory, a flag and a character.
 */
package veltaza;

import inventory.StoredItem;

import inventory.Inventory;

import physics.Character;

public class EyelinerState extends StoredItem
{
	public EyelinerData data;

	public EyelinerState(EyelinerData d, Inventory i, boolean e, Character p)
	{
		super(i, e, p);
		data = d;
	}
}
