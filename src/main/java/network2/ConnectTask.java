/*
 * Runs the joiner's connect steps on whatever thread calls run. It blocks while opening a socket
 * to the host, stores the socket on the owner, wraps it in a session for a new racer and starts
 * the login handshake.
 */
package network2;

import app.multiplayer.DisconnectListener;
import callback.Callback;
import network.LoginHelper;
import network.PacketHandler;
import racing.Racer;

import java.net.InetAddress;
import java.net.Socket;

/**
 * The joiner's side of the Wi-Fi game link: opens the TCP link to the host and starts the
 * handshake on it. Any failure to connect runs the callback.
 */
public class ConnectTask implements Runnable {
    private final LocalConnection owner;
    private final InetAddress ip;
    private final PacketHandler handler;
    private final DisconnectListener listener;
    private final Callback callback;

    public ConnectTask(LocalConnection owner, InetAddress ip, PacketHandler handler, DisconnectListener listener, Callback callback) {
        this.owner = owner;
        this.ip = ip;
        this.handler = handler;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // Blocks until connected to port 37110 on the host, or throws.
            Socket socket = new Socket(ip, 37110);
            owner.clientSocket = socket;

            // As over Bluetooth, the joiner's player for the host uses counter 0.
            Racer racer = handler.createPacket(0, "", null, false);
            racer.connection = new SocketSession(racer, socket);
            racer.connection.start();
            LoginHelper.startLogin(racer, listener, callback);
        } catch (Exception e) {
            callback.run();
        }
    }
}
