package me.pou.app_prem.game.skyhop;

import app.character.BaseCharacter;
import app.state.GameState;
import game.GameSave;
import racing.Racer;
import me.pou.app_prem.App;

import org.json.JSONObject;

public class SkyhopGame extends BaseCharacter {
	public SkyhopGame(App app, GameState gameState, GameSave gameSave) {
		super(app, gameState, gameSave);
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String getName() {
		return "e78b8770-463c-11e3-8f96-0800200c9a66";
	}

	@Override
	public JSONObject getPayload() {
		// The payload is built from the app's game state, and each remote player comes back as a
		// SkyhopPlayer made from its own payload.
		return Racer.createPayload(app);
	}

	@Override
	public Racer createPacket(int seq, String addr, JSONObject payload, boolean owner) {
		return new SkyhopPlayer(seq, addr, payload, owner);
	}
}
