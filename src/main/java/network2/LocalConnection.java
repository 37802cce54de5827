/*
 * Handles local Wi-Fi play with UDP discovery on fixed ports and a TCP server on 37110. A searcher
 * broadcasts a JSON request from port 17110 to 27110. A responder on 27110 checks the request's
 * MD5 code, asks its RequestHandler for a reply and sends it to the sender on 17110. There the
 * searcher checks a second code and reports the peer. Each activity runs on its own thread and is
 * stopped by clearing its flag and closing its socket, which unblocks a pending receive or accept.
 */
package network2;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import callback.Callback;
import app.net.HandshakeThread;
import app.multiplayer.DisconnectListener;
import racing.Racer;
import app.util2.AppUtils;

import me.pou.app_prem.App;

import network.LoginHelper;
import network.PacketHandler;

import org.json.JSONObject;

public class LocalConnection {
    private App app;
    private DatagramSocket receiveSocket;
    private DatagramSocket broadcastSocket;
    private ServerSocket serverSocket;
    /**
     * Closed by closeClient before each connect or server start; a null value there is caught and
     * ignored.
     */
    Socket clientSocket;
    private Thread discoveryThread;
    /**
     * Loop flags read by the worker threads. Clearing one does not unblock a waiting call, so the
     * close methods also close the socket.
     */
    private boolean serverRunning;
    private boolean listening;
    private boolean discovering;

    public LocalConnection(App app) {
        this.app = app;
    }

    public void connect(InetAddress ip, PacketHandler handler, DisconnectListener listener, Callback callback) {
        // Any server or client socket is closed first, so only one TCP role is active; the
        // connection itself opens on a new thread through ConnectTask.
        this.closeServer();
        this.closeClient();
        new Thread(new ConnectTask(this, ip, handler, listener, callback)).start();
    }

    public final String getName() {
        return "Wifi";
    }

    public boolean isHotspotEnabled() {
        WifiManager wifiManager = (WifiManager)this.app.getApplicationContext().getSystemService("wifi");
        // the hotspot state is not public API, so it is looked up by reflection
        for (Method method : wifiManager.getClass().getDeclaredMethods()) {
            // Only the first method with this name is invoked; a failing call, or no such method,
            // gives false.
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    return (Boolean)method.invoke(wifiManager);
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return false;
    }

    public String getNetworkName() {
        WifiManager wifiManager = (WifiManager)this.app.getApplicationContext().getSystemService("wifi");
        WifiInfo info = wifiManager.getConnectionInfo();
        // null while no Wi-Fi network is joined
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }

        // Double quotes around the SSID are removed.
        return info.getSSID().replace("\"", "");
    }

    public void startResponder(final RequestHandler handler) {
        // The broadcast side is closed too, so this device does not search and respond at the same
        // time.
        this.closeReceiver();
        this.closeBroadcast();
        this.listening = true;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                final DatagramSocket socket;
                try {
                    // If binding fails, for example because the port is still held, the thread
                    // ends quietly with no receiver.
                    socket = new DatagramSocket(27110);
                    receiveSocket = socket;
                } catch (SocketException e) {
                    return;
                }

                // A datagram longer than 1024 bytes is cut short by receive, then fails JSON
                // parsing and is dropped.
                byte[] buffer = new byte[1024];

                // The identity check stops this loop once a newer responder has replaced
                // receiveSocket, so an old thread never keeps serving.
                while(listening && receiveSocket == socket) {
                    try {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);

                        try {
                            JSONObject request = new JSONObject(new String(packet.getData(), 0, packet.getLength()));
                            int requestId = request.optInt("rN");
                            // A request is served only if mC equals the MD5 of the fixed text, the
                            // request number and an "s" suffix; a missing rN reads as 0 and is
                            // checked the same way.
                            String expected = AppUtils.md5("p0v" + requestId + "s");
                            String code = request.optString("mC");
                            if (code.equals(expected)) {
                                JSONObject response = handler.handle(request);
                                if (response != null) {
                                    // The reply carries the same hash but with an "m" suffix,
                                    // which lets the searcher match replies to its own request; it
                                    // goes to the sender's address on port 17110.
                                    response.put("mC", AppUtils.md5("p0v" + requestId + "m"));
                                    byte[] reply = response.toString().getBytes();
                                    socket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), 17110));
                                }
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                        // Any receive failure ends the loop, including the one caused when
                        // closeReceiver closes the socket; parse or handler errors only drop that
                        // one packet.
                        break;
                    }
                }

                socket.close();
            }
        })).start();
    }

    public void startServer(final PacketHandler handler, final DisconnectListener listener) {
        this.closeServer();
        this.closeClient();
        this.serverRunning = true;
        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    serverSocket = new ServerSocket(37110);

                    try {
                        while(serverRunning) {
                            // accept blocks here; closeServer closes the socket, which makes
                            // accept throw and ends the loop.
                            Socket socket = serverSocket.accept();
                            // Each accepted socket becomes a Racer with a new id from
                            // LoginHelper.advanceCounter, a SocketSession for its I/O and a
                            // HandshakeThread that forwards disconnects to listener.
                            Racer racer = handler.createPacket(LoginHelper.advanceCounter(), "", null, false);
                            racer.connection = new SocketSession(racer, socket);
                            racer.connection.start();
                            (new HandshakeThread(racer, new DisconnectListener() {
                                @Override
                                public void onDisconnect(Racer disconnected) {
                                    listener.onDisconnect(disconnected);
                                }
                            })).start();
                        }
                    } catch (IOException e) {
                    }

                    serverSocket.close();
                } catch (Exception e) {
                }

            }
        })).start();
    }

    public void broadcast(JSONObject request, final PeerListener listener) {
        this.closeReceiver();
        this.closeBroadcast();
        // A random non-negative int names this search; for example, 12345 makes the request code
        // hash the text with 12345 and "s", and the expected reply code hash it with "m".
        final int requestId = (int)(Math.random() * 2.147483647E9D);

        try {
            // A failing put is ignored, and the request is sent as it stands.
            request.put("rN", requestId);
            request.put("mC", AppUtils.md5("p0v" + requestId + "s"));
        } catch (Exception e) {
        }

        final byte[] data = request.toString().getBytes();
        this.discoveryThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final DatagramSocket socket;
                try {
                    // Bound to port 17110 on the device's own address so replies sent to 17110
                    // arrive here; broadcast must be enabled before sending to the broadcast
                    // address.
                    socket = new DatagramSocket(17110, AppUtils.getIpAddress(app));
                    broadcastSocket = socket;
                    socket.setBroadcast(true);
                } catch (SocketException e) {
                    return;
                }

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply reader runs until discovering clears or the socket closes, and
                        // reports every matching reply; a peer that answers twice is reported
                        // twice.
                        byte[] buffer = new byte[1024];

                        while(discovering) {
                            DatagramPacket packet;
                            try {
                                packet = new DatagramPacket(buffer, buffer.length);
                                socket.receive(packet);
                            } catch (Exception e) {
                                return;
                            }

                            try {
                                JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength()));
                                String expected = AppUtils.md5("p0v" + requestId + "m");
                                String code = reply.optString("mC");
                                if (code.equals(expected)) {
                                    String name = reply.optString("n");
                                    // The name is the reply's n field, or empty if absent.
                                    listener.onPeerFound(packet.getAddress(), name);
                                }
                            } catch (Exception e) {
                            }
                        }

                    }
                })).start();

                try {
                    // One request is sent per search, to the broadcast address on the responder
                    // port.
                    DatagramPacket packet = new DatagramPacket(data, data.length, AppUtils.getBroadcastAddress(app), 27110);
                    socket.send(packet);
                } catch (Exception e) {
                    // A send failure ends discovery, unless a newer search has already taken over
                    // discoveryThread.
                    if (discovering && discoveryThread == Thread.currentThread()) {
                        discovering = false;
                    }
                }

                // The socket stays open one second to collect replies; closeBroadcast interrupts
                // this sleep to end the search early.
                if (discovering) {
                    try {
                        Thread.sleep(1000L);
                    } catch (Exception e) {
                    }
                }

                // Only the thread still registered as the current search clears shared state
                // through closeBroadcast. A superseded thread closes just its own socket, so it
                // never closes the newer search's socket.
                if (discoveryThread == Thread.currentThread()) {
                    closeBroadcast();
                } else {
                    socket.close();
                }
            }
        });
        // discovering is set before start, so the reply reader started inside the thread does not
        // exit at once.
        this.discovering = true;
        this.discoveryThread.start();
    }

    public void stop() {
        this.closeReceiver();
        this.closeBroadcast();
        this.closeServer();
        this.closeClient();
    }

    public void closeClient() {
        try {
            this.clientSocket.close();
        } catch (Exception e) {
        }

    }

    public void closeReceiver() {
        // Closing the socket unblocks a waiting receive; the cleared flag also stops the loop
        // between packets.
        this.listening = false;
        if (this.receiveSocket != null) {
            this.receiveSocket.close();
        }

    }

    public void closeServer() {
        this.serverRunning = false;

        try {
            this.serverSocket.close();
        } catch (Exception e) {
        }

    }

    public void closeBroadcast() {
        if (this.discovering) {
            this.discovering = false;

            try {
                // The interrupt cuts the search thread's one-second wait short.
                this.discoveryThread.interrupt();
            } catch (Exception e) {
            }
        }

        // Closed even when discovery was already stopped: a search thread that binds its socket
        // after that stop closes it here at its end.
        try {
            this.broadcastSocket.close();
        } catch (Exception e) {
        }
    }
}
