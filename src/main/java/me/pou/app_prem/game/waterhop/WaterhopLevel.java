/*
 * Holds jump and movement fields for a sprite actor. Its reset first restores the superclass
 * state, then sets the character's scale to 0.3, starts a new particle counter and clears both
 * jump flags and the pending cell.
 */
package me.pou.app_prem.game.waterhop;

import app.character.SpriteActor;
import app.util2.SequenceCounter;

import org.json.JSONObject;

public class WaterhopLevel extends SpriteActor {

	// Variables
	public float gravity;
	public float speed2;
	public float drift;
	public boolean finished;
	public SequenceCounter particles;

	public Cell pendingState;

	public boolean canJump;
	public boolean hasJumped;

	// Constructor
	public WaterhopLevel(int ddd, String str, JSONObject jsondata, boolean extra) {
		super(ddd, str, jsondata, extra);
	}

	@Override
	public void reset() {
		super.reset();
		character.setScale(0.3f);

		particles=new SequenceCounter();
		hasJumped=false;
		canJump=false;

		pendingState=null;
	}
}
