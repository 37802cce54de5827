/*
 * Shows one discovered Bluetooth device as a tappable list entry. On touch it runs the join
 * sequence: turn Bluetooth on, connect to the stored address, request to join through
 * MultiplayerLobbyScreen, then open the lobby. Each step starts only inside the callback of the
 * one before it. The loading indicator switched on before connecting is cleared by every outcome
 * the code handles: lobby opened, join error, or connect failure.
 */
package app.multiplayer2;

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

public class BluetoothGameButton extends TextImageItem {
    private BaseCharacter config;
    /**
     * Public so SearchingScreen can match a rediscovered device by its address and rename this
     * button instead of adding a second one.
     */
    public String deviceAddress;

    public BluetoothGameButton(final Screen screen, BaseCharacter config, String address, String deviceName) {
        super(screen, 440, 100, deviceName,
                AppUtils.loadAssetBitmap("icons/multiplayer/bluetooth.png"), true);
        this.deviceAddress = address;
        this.config = config;
    }

    @Override
    public void onTouch(float worldX, float worldY) {
        app.soundController.playSound(SoundEffects.clickSound);

        app.bluetooth.enable(new Callback() {
            @Override
            public void run() {
                // Loading stays on through both the connect and the join request, and each of the
                // three outcome callbacks below turns it off.
                app.setLoading(true);
                app.bluetooth.connect(deviceAddress, config, new DisconnectListener() {
                    @Override
                    public void onDisconnect(final Racer connection) {
                        MultiplayerLobbyScreen.requestJoin(connection, config, new ItemsCallback() {
                            @Override
                            public void onItemsLoaded(String name, ArrayList<SpriteActor> others) {
                                app.setLoading(false);
                                config.name = name;
                                // The local player is built from config and appended to the
                                // received list, so the lobby gets the other players plus this
                                // one.
                                others.add((SpriteActor)config.createPacket(
                                        LoginHelper.playerIndex, LoginHelper.getPlayerName(), config.getPayload(), true));
                                view.setOverlay(new MultiplayerLobbyScreen(app, state, view, screen, config, (SpriteActor)connection, others));
                            }
                        }, new ErrorCallback() {
                            @Override
                            public void onError(String message) {
                                app.setLoading(false);
                                app.showMessage(null, message);
                                // After a join error the connection is shut down, so a failed join
                                // does not leave it open.
                                connection.connection.shutdown();
                            }
                        });
                    }
                }, new Callback() {
                    @Override
                    public void run() {
                        app.setLoading(false);
                        String message = app.getString(R.string.cannot_connect_bluetooth_device);
                        // If the device is already paired, a hint about unpairing is appended to
                        // the failure message.
                        if (app.bluetooth.isPaired(deviceAddress)) {
                            message += " " + app.getString(R.string.unpair_bluetooth_device);
                        }
                        app.showMessage(null, message);
                    }
                });
            }
        });
    }
}
