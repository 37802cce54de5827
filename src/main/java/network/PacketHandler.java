/*
 * Abstract base that keeps the App and GameState for subclasses; each subclass supplies a name, a
 * JSON payload and a factory turning ids, extra JSON and a local flag into a Racer.
 */
package network;

import app.state.GameState;
import racing.Racer;
import me.pou.app_prem.App;
import org.json.JSONObject;

public abstract class PacketHandler {
    protected App app;
    protected GameState store;

    public PacketHandler(App app, GameState store) {
        this.app = app;
        this.store = store;
    }

    public abstract String getName();
    public abstract JSONObject getPayload();
    public abstract Racer createPacket(int entityId, String playerId, JSONObject otherData, boolean isLocal);
}
