/*
 * Context passed through the pillow screens: the saved collection, the room that shows the pillow
 * and, through ItemList, the character and the item list.
 */
package app.pillow;

import app.shop.ItemList;

import me.pou.app_prem.room.RoomView;

import physics.Character;

public class PillowState extends ItemList {

	public PillowCollection collection;
	public RoomView room;

	public PillowState(PillowCollection collection, RoomView room, Character character) {
		super(character);
		this.collection = collection;
		this.room = room;
	}
}
