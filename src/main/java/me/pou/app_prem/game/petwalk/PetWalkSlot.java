/*
 * Holds one mutable integer index, given at construction.
 */
package me.pou.app_prem.game.petwalk;

public class PetWalkSlot {
	public int index;
	
	public PetWalkSlot(int index) {
		this.index = index;
	}

}
