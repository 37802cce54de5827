/*
 * Builds the pet walk mode on BaseCharacter: each incoming packet becomes a PetWalkActor, and the
 * outgoing payload adds the player's current pet as JSON under "pet", the key
 * PetWalkActor.applyState reads.
 */
package me.pou.app_prem.game.petwalk;

import app.character.BaseCharacter;

import app.state.GameState;

import game.GameSave;

import me.pou.app_prem.App;

import racing.Racer;

import preview.PanelView;

import org.json.JSONException;
import org.json.JSONObject;

public class PetWalkGame extends BaseCharacter {

	public PetWalkGame(App app, GameState state, GameSave save) {
		super(app, state, save);
	}

	@Override
	public Racer createPacket(int id, String name, JSONObject json, boolean flag) {
		return new PetWalkActor(id, name, json, flag);
	}

	@Override
	public String getName() {
		return "c8a2633b-2194-4661-94c6-a53d5c55df47";
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public JSONObject getPayload() {
		JSONObject payload = Racer.createPayload(app);
		try {
			// If this put fails, the payload is sent without the pet.
			payload.put("pet", PanelView.toJson(app.gameState.pets.pet));
		} catch (JSONException ignored) {
		}
		return payload;
	}

}
