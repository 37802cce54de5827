/*
 * Shows one Wi‑Fi peer found by SearchingScreen. On touch it connects to that address, requests to
 * join through MultiplayerLobbyScreen and opens the lobby with the other players plus the local
 * one. Unlike the Bluetooth button it connects at once, with no enable step, and reports a connect
 * failure with a fixed message.
 */
package app.multiplayer2;

import java.net.InetAddress;
import java.util.ArrayList;

import me.pou.app_prem.R;

import app.character.BaseCharacter;
import app.character.ItemsCallback;
import app.character.SpriteActor;
import app.multiplayer.MultiplayerLobbyScreen;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;

import app.multiplayer.DisconnectListener;
import racing.Racer;

import callback.Callback;
import callbacks.ErrorCallback;

import network.LoginHelper;

import sound.SoundEffects;

public class WifiDeviceButton extends TextImageItem {
    private BaseCharacter gameSettings;
    /**
     * Public so SearchingScreen can find this button by address and rename it instead of adding a
     * duplicate.
     */
    public InetAddress address;

    public WifiDeviceButton(Screen screen, BaseCharacter gameSettings, InetAddress address, String deviceName) {
        super(screen, 440, 100, deviceName,
                AppUtils.loadAssetBitmap("icons/multiplayer/wifi.png"), true);
        this.gameSettings = gameSettings;
        this.address = address;
    }

    @Override
    public void onTouch(float worldX, float worldY) {
        app.soundController.playSound(SoundEffects.clickSound);

        // Loading stays on through both connect and join, and each outcome callback below turns it
        // off.
        app.setLoading(true);
        app.wifi.connect(address, gameSettings, new DisconnectListener() {
            @Override
            public void onDisconnect(final Racer connection) {
                MultiplayerLobbyScreen.requestJoin(connection, gameSettings, new ItemsCallback() {
                    @Override
                    public void onItemsLoaded(String name, ArrayList<SpriteActor> others) {
                        app.setLoading(false);
                        gameSettings.name = name;
                        // The local player, built from gameSettings, is appended so the lobby
                        // lists it alongside the others.
                        others.add((SpriteActor)gameSettings.createPacket(
                                LoginHelper.playerIndex, LoginHelper.getPlayerName(), gameSettings.getPayload(), true));
                        view.setOverlay(new MultiplayerLobbyScreen(app, state, view, screen, gameSettings, (SpriteActor)connection, others));
                    }
                }, new ErrorCallback() {
                    @Override
                    public void onError(String message) {
                        app.setLoading(false);
                        app.showMessage(null, message);
                        // A join error shuts the connection down after showing the message, so it
                        // is not left open.
                        connection.connection.shutdown();
                    }
                });
            }
        }, new Callback() {
            @Override
            public void run() {
                app.setLoading(false);
                app.showMessage(null, app.getString(R.string.cannot_connect_game));}
        });
    }
}
