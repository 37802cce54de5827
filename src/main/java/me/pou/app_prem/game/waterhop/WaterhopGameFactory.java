/*
 * Ties the waterhop level to the BaseCharacter framework: it returns fixed name and type values
 * and a payload taken from the app. Each createPacket call builds a new WaterhopLevel.
 */
package me.pou.app_prem.game.waterhop;

import app.character.BaseCharacter;
import app.state.GameState;
import game.GameSave;
import me.pou.app_prem.App;
import racing.Racer;

import org.json.JSONObject;

public class WaterhopGameFactory extends BaseCharacter {

	public WaterhopGameFactory(App pc, GameState parent, GameSave gc) {
		super(pc, parent, gc);
	}

	@Override
	public String getName() {
		return "a1a2226e-26c5-11e3-9851-f23c91aec05e";
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public JSONObject getPayload() {
		// Built by Racer from the app's game state, not from fields of this class.
		return Racer.createPayload(app);
	}

	@Override
	public Racer createPacket(int ddd, String str, JSONObject data, boolean extra) {
		// The arguments pass through unchanged, and no instance is reused between calls.
		return new WaterhopLevel(ddd, str, data, extra);
	}
}
