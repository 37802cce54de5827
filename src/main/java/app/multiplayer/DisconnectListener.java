/*
 * Receives the Racer whose link was lost, through onDisconnect.
 */
package app.multiplayer;

import racing.Racer;

/**
 * Told about a link's player: when its handshake is done, and when its link is lost.
 */
public interface DisconnectListener {

	public void onDisconnect(Racer racer);
}
