/*
 * Connects a racer's stream I/O to a TCP socket. The constructor hands the socket's streams to
 * SocketIoThread, and shutdown also closes the socket.
 */
package network2;

import app.net.SocketIoThread;
import racing.Racer;

import java.io.IOException;
import java.net.Socket;

public class SocketSession extends SocketIoThread {
    private final Socket socket;

    public SocketSession(Racer racer, Socket socket) {
        super(racer);
        this.socket = socket;

        try {
            this.input = socket.getInputStream();
            this.output = socket.getOutputStream();
        } catch (IOException e) {
        }

    }

    @Override
    public void shutdown() {
        // The base shutdown runs first, then the socket is closed and any IOException is ignored.
        super.shutdown();

        try {
            this.socket.close();
        } catch (IOException e) {
        }

    }
}
