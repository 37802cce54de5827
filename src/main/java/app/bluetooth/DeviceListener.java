/*
 * Single-method callback taking a found device's address and name.
 */
package app.bluetooth;

/**
 * Hears each Bluetooth device that discovery reports.
 */
public interface DeviceListener {

	public void onDeviceFound(String address, String name);
}
