/*
 * Searches for nearby games over Wi‑Fi and Bluetooth and lists each peer found as a button.
 * createItems builds the two listeners and starts with no items. update then drives three timers
 * that broadcast over Wi‑Fi, start Bluetooth discovery and refresh the two status icons. The
 * listeners add a button for each new address or rename the existing one. Tapping an icon explains
 * its status, and dismiss stops both the broadcast and the discovery.
 */
package app.multiplayer2;

import android.graphics.Canvas;

import java.net.InetAddress;
import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.bluetooth.DeviceListener;
import app.character.BaseCharacter;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;

import network2.PeerListener;

import callbacks.BooleanCallback;
import callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import graphics.Sprite;

import sound.SoundEffects;

public class SearchingScreen extends Screen {

    /**
     * Assigned in createItems and handed to startDiscovery on each discovery round.
     */
    private DeviceListener bluetoothListener;
    /**
     * Assigned in createItems and passed along with every Wi‑Fi broadcast.
     */
    private PeerListener udpListener;
    private BaseCharacter gameSettings;
    /**
     * The three deadlines start at 0, so the first update with a positive value fires all three at
     * once.
     */
    private double nextAdvertiseTime;
    private double nextBluetoothTime;
    private double nextRefreshTime;

    private Sprite wifiIcon, bluetoothIcon;

    public SearchingScreen(App app, GameState state, AppView view, Popup screen, BaseCharacter gameSettings) {
        super(app, state, view, screen, true, app.getString(R.string.searching));
        this.gameSettings = gameSettings;
        this.barHeight = 70 * scale;

        // The sprites start without a bitmap, and the refresh call right after each one picks the
        // on or off image.
        wifiIcon = new Sprite(null);
        refreshWifiIcon();
        bluetoothIcon = new Sprite(null);
        refreshBluetoothIcon();
    }

    private void refreshWifiIcon() {
        // Wi‑Fi shows as on only when gameSettings.isActive() is true and getNetworkName() returns
        // a name.
        boolean isOn = gameSettings.isActive() && (app.wifi.getNetworkName() != null);
        wifiIcon.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/wifi_o" + (isOn ? "n" : "ff") + ".png"));
    }

    private void refreshBluetoothIcon() {
        // Support is checked first, so isBluetoothEnabled is never reached on a device without
        // Bluetooth.
        boolean isOn = app.isBluetoothSupported() && app.bluetooth.isBluetoothEnabled();
        bluetoothIcon.setBitmap(AppUtils.loadAssetBitmap("icons/multiplayer/bluetooth_" + (isOn ? "on" : "off") + ".png"));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        wifiIcon.draw(canvas);
        bluetoothIcon.draw(canvas);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        app.wifi.closeBroadcast();
        // Bluetooth calls are guarded by isBluetoothSupported here as everywhere in this screen,
        // while the Wi‑Fi broadcast is closed unconditionally.
        if (app.isBluetoothSupported()) app.bluetooth.cancelDiscovery();
    }

    @Override
    public void show() {
        // A screen that is already closing is not shown again.
        if (closing) return;
        // Bluetooth is asked to turn on only when gameSettings is not active. Its callback zeroes
        // nextRefreshTime so the icons are redrawn on the next update.
        if (app.isBluetoothSupported() && (!gameSettings.isActive())) {
            app.bluetooth.enable(new Callback() {
                @Override
                public void run() {
                    nextRefreshTime = 0;
                }
            });
        }
        super.show();
    }

    @Override
    public boolean onTap(float worldX, float worldY) {
        // The base screen gets the tap first, and the icons are checked only if it did not handle
        // it. The method returns true in every case, so the tap is always consumed.
        if (!super.onTap(worldX, worldY)) {
            if (wifiIcon.contains(worldX, worldY, false)) {
                app.soundController.playSound(SoundEffects.clickSound);
                String wifiText;

                // When active with a network name, the connected text is shown with '#' replaced
                // by that name. When active without a name, the hotspot or disconnected text is
                // shown, chosen by isHotspotEnabled. When not active, the cannot-play text is
                // shown.
                if (gameSettings.isActive()) {
                    String ssid = app.wifi.getNetworkName();
                    if (ssid != null) {
                        wifiText = app.getString(R.string.wifi_connected).replace("#", ssid) + " " + app.getString(R.string.wifi_connected_searching);
                    } else {
                        if (app.wifi.isHotspotEnabled()) {
                            wifiText = app.getString(R.string.wifi_hotspot) + " " + app.getString(R.string.wifi_hotspot_searching);
                        } else {
                            wifiText = app.getString(R.string.wifi_disconnected) + " " + app.getString(R.string.wifi_disconnected_searching);
                        }

                    }
                } else {
                    wifiText = app.getString(R.string.wifi_cannot_play);
                }

                app.showMessage(null, wifiText);
            } else if (bluetoothIcon.contains(worldX, worldY, false)) {
                app.soundController.playSound(SoundEffects.clickSound);
                if (app.isBluetoothSupported()) {
                    app.bluetooth.enable(new Callback() {
                        @Override
                        public void run() {
                            // If the adapter is still disabled after the enable callback, a
                            // confirm dialog appears. Choosing yes tries enable again and forces
                            // an icon refresh.
                            if (app.bluetooth.isBluetoothEnabled()) {
                                app.showMessage(null, app.getString(R.string.bluetooth_connected_searching));
                            } else {
                                app.showConfirmDialogLater(null, app.getString(R.string.bluetooth_disconnected_searching),
                                        new BooleanCallback() {
                                            @Override
                                            public void onResult(boolean selection) {
                                                if (selection) {
                                                    app.bluetooth.enable(new Callback() {
                                                        @Override
                                                        public void run() {
                                                            nextRefreshTime = 0;
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    });
                } else {
                    app.showMessage(null, app.getString(R.string.no_bluetooth_support));
                }
            }
        }
        return true;
    }

    @Override
    public void layout() {
        super.layout();
        // The Wi‑Fi icon is moved left of centre by half the margin plus its half width and raised
        // by 10*scale. The Bluetooth icon starts half the margin right of centre at the same y, so
        // the pair sits either side of the centre line.
        wifiIcon.setPosition(
                centerX - margin/2f - wifiIcon.halfWidth,
                centerY - 10*scale  - wifiIcon.halfHeight);
        bluetoothIcon.setPosition(
                centerX + margin/2f,
                wifiIcon.y);
    }

    @Override
    public void update(double millisElapsed) {
        super.update(millisElapsed);
        // The deadlines are compared with the value passed to update, so they rely on it rising
        // between calls. A broadcast at 5.0 sets the next one to 7.0, so a call at 6.5 is skipped
        // and one at 7.1 broadcasts again.
        if (millisElapsed > nextAdvertiseTime) {
            nextAdvertiseTime = millisElapsed + 2.0;
            if (gameSettings.isActive()) {
                try {
                    // The advert carries one JSON field, "gI", taken from
                    // nameGenerator.getProgress(). If building it throws a JSONException, that
                    // round is skipped.
                    app.wifi.broadcast(new JSONObject().put("gI", gameSettings.nameGenerator.getProgress()), udpListener);
                } catch (JSONException e) {
                }
            }
        }
        if (millisElapsed > nextBluetoothTime) {
            // Discovery restarts every 10 units, and only where Bluetooth is supported.
            nextBluetoothTime = millisElapsed + 10.0;
            if (app.isBluetoothSupported()) {
                app.bluetooth.startDiscovery(bluetoothListener);
            }
        }
        if (millisElapsed > nextRefreshTime) {
            // The icons are rechecked every 1 unit, which also picks up the zeroed deadline set by
            // the enable callbacks.
            nextRefreshTime = millisElapsed + 1.0;
            refreshWifiIcon();
            refreshBluetoothIcon();
        }
    }

    @Override
    protected ArrayList<Widget> createItems() {
        // Kept as a named local because inside the anonymous listeners 'this' refers to the
        // listener, not to the screen.
        final Screen me = this;
        udpListener = new PeerListener() {
            @Override
            public void onPeerFound(InetAddress address, String name) {
                WifiDeviceButton deviceButton = null;
                // A linear scan looks for a Wi‑Fi button with an equal address. A match is
                // renamed, otherwise a new button is added, so each address appears at most once.
                for (Widget w : widgets) {
                    if (!(w instanceof WifiDeviceButton)) continue;
                    if (((WifiDeviceButton)w).address.equals(address)) {
                        deviceButton = (WifiDeviceButton)w;
                        break;
                    }
                }
                if (deviceButton != null) {
                    // update name
                    deviceButton.setText(name);

                } else {
                    // add new device
                    addWidget(new WifiDeviceButton(me, gameSettings, address, name));
                }
            }
        };
        bluetoothListener = new DeviceListener() {
            @Override
            public void onDeviceFound(String address, String name) {
                BluetoothGameButton button = null;
                // The same match-or-add rule applies to Bluetooth, keyed by the device address
                // string.
                for (Widget w : widgets) {
                    if (!(w instanceof BluetoothGameButton)) continue;
                    if (((BluetoothGameButton)w).deviceAddress.equals(address)) {
                        button = (BluetoothGameButton)w;
                        break;
                    }
                }
                if (button != null) {
                    // update name
                    button.setText(name);
                } else {
                // add a button
                    addWidget(new BluetoothGameButton(me, gameSettings, address, name));
                }
            }
        };

        // The list starts empty, and device buttons are added later by the two listeners.
        return new ArrayList<>();
    }
}
