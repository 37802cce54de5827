package me.pou.app_prem.game.petwalk;

import graphics.Sprite;

/**
 * Passes null to Sprite, then init(). slotIndex starts at 0.
 */
public class PetWalkSprite extends Sprite {

	public int slotIndex;
	// how far the obstacle's middle sits above its foot line: 0 for a cloud, half its height for
	// what stands on the ground
	public float jumpOffset;
	
	public PetWalkSprite() {
		super(null);
		centerPivot();
	}

}
