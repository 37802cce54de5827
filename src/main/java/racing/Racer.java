/*
 * Holds one player of a round: its link, id, name and timing fields, plus a pet and avatar built
 * from look data. The look data is kept as given and returned by toJson. activate rebuilds both
 * the Character and the avatar from it, so applyState needs the data to already be complete.
 * Subclasses supply reset.
 */
package racing;

import android.graphics.Bitmap;

import app.net.SocketIoThread;
import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;

import org.json.JSONObject;

import physics.Character;

/**
 * One player of a synced round: the link to its device, its id and name, and the pet drawn from
 * the look data its device sent (Character.serialize). host is true for this device's own player.
 */
public abstract class Racer {

	public SocketIoThread connection;
	public int playerId;
	public String name;
	public boolean host;
	public float latency;
	public double lastSentTime;
	public Character character;
	public Bitmap avatar;
	private JSONObject data;

	public Racer(int playerId, String name, JSONObject data, boolean host){
		this.playerId = playerId;
		this.name = name;
		this.host = host;

		// A player made for a fresh link has no data yet; the lobby applies it after the join.
		if(data != null){
			applyState(data);
		}
	}

	public abstract void reset();

	/**
	 * The look data of this player's own device, as sent in the lobby.
	 */
	public static JSONObject createPayload(App app){
		return Character.serialize(app.gameState);
	}

	public JSONObject toJson(){
		return data;
	}

	/**
	 * The look data must hold the keys that Character.serialize always writes.
	 */
	public boolean validate(JSONObject data){
		// Checks only that the keys are present, not their values.
		return data != null && data.has("sz") && data.has("bCo") && data.has("eCo");
	}

	public void applyState(JSONObject data){
		// Stored before activate, which reads it.
		this.data = data;
		activate();
	}

	/**
	 * Builds the pet and the lobby picture from the data, on a copy of the own state so that the
	 * live game state is not changed.
	 */
	public void activate(){
		App app = App.getInstance();
		// The copy keeps the other players' size and obesity off this device's live state. Keys
		// missing from the data fall back to the copy's own values.
		GameState look = app.gameState.copy();
		look.size = (float) data.optDouble("sz", look.size);
		look.obesity = data.optDouble("ob", look.obesity);

		character = new Character(app, look);
		// The Character is given the size first, then the rest of its look from the same data.
		character.loadFromJson(data);

		// The avatar is a square of 90 units, so with App.scaleX 1.5 it is 135 pixels.
		int size = (int) (90 * App.scaleX);
		avatar = AppUtils.renderFitted(character, size, size);
	}
}
