package me.pou.app_prem.game.petwalk;

import graphics.Sprite;

/**
 * Passes null to Sprite, then init(). slotIndex starts at 0.
 */
public class PetWalkSprite extends Sprite {

	public int slotIndex;
	
	public PetWalkSprite() {
		super(null);
		centerPivot();
	}

}
