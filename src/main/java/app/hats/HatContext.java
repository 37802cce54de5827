/*
 * Item list for a character profile that also carries the hat manager.
 */
package app.hats;

import app.shop.ItemList;
import physics.Character;

public class HatContext extends ItemList
{

	public HatManager manager;

	public HatContext(HatManager mgr, Character profile)
	{
		super(profile);
		manager = mgr;
	}

}
