/*
 * Static login helpers for a racing connection: a random step counter, a display name with a
 * cached random fallback, and a handshake. startLogin registers a handler for message 211 that
 * checks a server hash against the player index. It then replies with 212, carrying the name and a
 * second hash, and waits for 213 to learn the racer's name. The callback runs on a failed check, a
 * JSON error or a disconnect, but not after 212 is sent.
 */
package network;

import me.pou.app_prem.App;
import app.multiplayer.DisconnectListener;
import racing.Racer;
import app.net.ResponseHandler;
import app.util2.AppUtils;
import callback.Callback;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    public static int playerIndex = 0;
    private static int tickCounter = 0;
    private static String defaultName;

    public static int advanceCounter() {
        // Adds a random step from 1 to 5, since Math.random()*5 truncates to 0 through 4.
        tickCounter += (int) (Math.random() * 5) + 1;
        return tickCounter;
    }

    public static String getPlayerName() {
        String name = App.getInstance().nickname;
        if (!name.equals("")) {
            return name;
        }
        // Created on first need and kept in a static field, so later calls return the same name.
        if (defaultName == null)
            defaultName = "Pou " + (int) (Math.random() * 1000);

        return defaultName;
    }

    public static void startLogin(final Racer racer, final DisconnectListener listener, final Callback callback) {
        racer.connection.registerHandler(211, new ResponseHandler() {
            @Override
            public void handle(Racer racer, JSONObject response) {
                int playerIndex = response.optInt("pI");
                LoginHelper.playerIndex = playerIndex;
                String md5 = response.optString("mC");
                // Index 3, for example, must match the md5 of "p0v3m"; the reply below uses the
                // suffix "s" instead.
                if (md5.equals(AppUtils.md5("p0v" + playerIndex + "m"))) {
                    // handshake was valid
                    racer.connection.registerHandler(213, new ResponseHandler() {
                        @Override
                        public void handle(Racer source, JSONObject reply) {
                            racer.name = reply.optString("n");
                            listener.onDisconnect(racer);
                        }
                    });
                    try {
                        JSONObject m = new JSONObject();
                        m.put("n", getPlayerName());
                        m.put("mC", AppUtils.md5("p0v" + playerIndex + "s"));
                        racer.connection.send(212, m.toString());
                        return;
                    } catch (JSONException e) {
                    }
                } else {
                    // invalid handshake
                    racer.connection.shutdown();
                }
                callback.run();
            }
        });
        racer.connection.listener = new DisconnectListener() {
            @Override
            public void onDisconnect(Racer r) {
                callback.run();
            }
        };
    }
}
