/*
 * Receives each responder a search finds, with its address and name.
 */
package network2;

import java.net.InetAddress;

public interface PeerListener {
    void onPeerFound(InetAddress ip, String name);
}
