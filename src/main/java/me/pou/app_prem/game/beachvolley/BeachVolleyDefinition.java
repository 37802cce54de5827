/*
 * Describes the beach volley game to the shared character framework. It returns a fixed name
 * string and a payload built by Racer, always reports itself active with type 2, and makes each
 * participant a BeachVolleyEntity.
 */
package me.pou.app_prem.game.beachvolley;

import app.character.BaseCharacter;
import app.state.GameState;
import game.GameSave;
import racing.Racer;

import me.pou.app_prem.App;

import org.json.JSONObject;

public class BeachVolleyDefinition extends BaseCharacter {

    public BeachVolleyDefinition(App app, GameState state, GameSave data) {
        super(app, state, data);
    }

    @Override
	public String getName() {
		return "cf64b189-a961-4458-9156-9be76f3ae115";
	}

    @Override
	public JSONObject getPayload() {
		return Racer.createPayload(app);
	}

    @Override
    public Racer createPacket(int index, String charJson, JSONObject tune, boolean loadColor) {
        return new BeachVolleyEntity(index, charJson, tune, loadColor);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public int getType() {
        return 2;
    }

}
