package app.net;

import app.multiplayer.Racer;

import org.json.JSONObject;

public interface ResponseHandler {

	public void handle(Racer user, JSONObject json);
}
