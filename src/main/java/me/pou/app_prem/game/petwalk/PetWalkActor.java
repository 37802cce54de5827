/*
 * Shows a walking participant as a SpriteActor with a half-scale PanelView for its pet. reset
 * shrinks the character to 0.3 scale and gives it a fresh SequenceCounter and no slot. applyState
 * rebuilds the pet from the state's "pet" object, where "knd" picks the kind.
 */
package me.pou.app_prem.game.petwalk;

import app.character.SpriteActor;

import app.shop2.ShopCatalog;

import app.util2.SequenceCounter;

import preview.PanelView;

import pets.AbstractPetKind;
import pets.PetInstance;
import pets.PetKindRegistry;

import org.json.JSONObject;

public class PetWalkActor extends SpriteActor {
	
	public SequenceCounter timer;
	public PetWalkSlot slot;
	public float speedX;
	public float speedY;
	public boolean finished, finishPending;
	public double finishTime;
	
	public PanelView pet;

	public PetWalkActor(int id, String name, JSONObject packet, boolean flag) {
		super(id, name, packet, flag);
		
		pet = new PanelView();
		pet.setScale(0.5f);
		pet.setAlpha(1f);
	}
	
	@Override
	public void reset() {
		super.reset();
		
		character.setScale(0.3f);
		
		timer = new SequenceCounter();
		slot = null;
	}
	
	@Override
	public void applyState(JSONObject state) {
		super.applyState(state);

		if (state != null) {
			try {
				JSONObject json = state.getJSONObject("pet");

				ShopCatalog catalog = new PetKindRegistry();
				AbstractPetKind kind = (AbstractPetKind) catalog.findItem(json.optInt("knd"));
				// unknown kinds fall back to kind 30
				if (kind == null) {
					kind = (AbstractPetKind) catalog.findItem(30);
				}
				PetInstance owned = new PetInstance(kind, null);

				// Any exception, such as a missing "pet" object, skips these calls and leaves the
				// panel showing its previous pet.
				pet.setPet(owned);
				pet.readState(json);
			} catch (Exception ex) {
			}
		}
	}
}
