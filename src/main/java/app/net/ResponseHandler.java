/*
 * Callback that receives one decoded JSON message together with the racer it belongs to.
 */
package app.net;

import racing.Racer;

import org.json.JSONObject;

public interface ResponseHandler {

	public void handle(Racer user, JSONObject json);
}
