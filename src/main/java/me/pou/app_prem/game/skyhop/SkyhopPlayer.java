/*
 * Holds one Skyhop player's jump and scoring state on top of a networked sprite actor built from
 * an id, an address and a packet.
 */
package me.pou.app_prem.game.skyhop;

import app.character.SpriteActor;
import app.util2.SequenceCounter;
import graphics.Sprite;

import org.json.JSONObject;

public class SkyhopPlayer extends SpriteActor {
	public RemoteState obstacle;
	public float jumpHeight;
	public float gravity;
	public float fallLimit;
	public float maxFallSpeed;
	public SequenceCounter scoreCounter = new SequenceCounter();
	public boolean hasJumped;
	public boolean isActive;
	public Sprite effectSprite;
	public SequenceCounter eventCounter;
	public SequenceCounter comboCounter = new SequenceCounter();
	public SequenceCounter pendingCounter;

	public SkyhopPlayer(int id, String address, JSONObject packet, boolean isMyRole) {
		super(id, address, packet, isMyRole);
	}

	@Override
	public void reset() {
		// The character is set to 0.27 scale and jumpHeight is taken from its scaled width, with
		// fallLimit as its negative. Vertical motion stops, the player is marked inactive, the
		// event and pending counters are replaced, and the obstacle and effect sprite are cleared.
		super.reset();

		character.setScale(0.27f);

		jumpHeight = character.getScaledWidth(character.getScale());

		comboCounter.setValue(0);

		fallLimit = -jumpHeight;
		character.dy = 0.f;

		character.smoothing = 10;

		isActive = false;
		obstacle = null;
		pendingCounter = new SequenceCounter();
		eventCounter = new SequenceCounter();
		effectSprite = null;
	}
}
