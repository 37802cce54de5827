/*
 * Does a two-way hash check with a peer over the racer's socket thread. It sends code 211 with the
 * player id and an MD5 of the key, the id and "m". If a 212 reply for this racer carries the
 * matching hash built with "s", it sends 213 with the local player name, stores the peer's name
 * and notifies the listener. Any other hash shuts the connection down.
 */
package app.net;

import app.multiplayer.DisconnectListener;
import racing.Racer;
import app.util2.AppUtils;

import network.LoginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeThread extends Thread {

	private static final String MP_KEY = "p0v";

	private Racer connection;
	private DisconnectListener listener;
	
	public HandshakeThread(Racer connection, DisconnectListener doneListener){
		this.connection = connection;
		listener = doneListener;
	}
	
	@Override
	public void run() {
		// The handler is registered before 211 is sent, so a fast reply cannot arrive with no
		// handler in place.
		connection.connection.registerHandler(212, new ResponseHandler() {
			@Override
			public void handle(Racer racer, JSONObject json) {
				if(racer == connection){
					String clientId = json.optString("mC");
					int id = connection.playerId;
					String s = AppUtils.md5(
							MP_KEY + id + "s"
					);
					
					if(clientId.equals(s)){
						try {
							JSONObject data = new JSONObject();
							data.put("n", LoginHelper.getPlayerName());
							connection.connection.send(213, data.toString());
						} catch (Exception e) {
						}
						
						connection.name = json.optString("n");
						listener.onDisconnect(connection);
					}else{
						connection.connection.shutdown();
					}
				}
			}
		});
		
		try {
			JSONObject server = new JSONObject();
			server.put("pI", connection.playerId);
			server.put("mC", AppUtils.md5(MP_KEY + connection.playerId + "m"));
			
			connection.connection.send(211, server.toString());
		} catch (JSONException e) {
		}
	}
}
