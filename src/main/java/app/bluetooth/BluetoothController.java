/*
 * Runs Bluetooth multiplayer: it checks permissions, makes the device discoverable, finds nearby
 * devices, and opens RFCOMM links either as a host or as a client. A host runs startServer, which
 * accepts each incoming socket on a background thread and starts a handshake for it. A client runs
 * startDiscovery with the receiver from getDiscoveryReceiver registered by the caller, then runs
 * connect with a found or paired address and starts a login. The listening flag, the two sockets
 * and foundDevices are shared with these threads. startServer, connect and reset close any earlier
 * sockets first, so only one session is active at a time.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;

import callbacks.BooleanCallback;
import callback.Callback;
import app.net.HandshakeThread;
import app.multiplayer.DisconnectListener;
import racing.Racer;

import com.spaghetti.fast.intercept.RedirectTraffic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import me.pou.app_prem.App;

import network.LoginHelper;
import network.PacketHandler;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BluetoothController {
	private App app;
	private BluetoothAdapter adapter;
	private BluetoothServerSocket serverSocket;
	private BluetoothSocket clientSocket;
	private boolean listening;
	private long discoverableStart;
	private ArrayList<BluetoothDevice> foundDevices;
	private DeviceListener deviceListener;
	
	/**
	 * Acts only after startDiscovery has set deviceListener. Each address is stored once in
	 * foundDevices, but the listener is told about every ACTION_FOUND broadcast, repeats included.
	 */
	private final BroadcastReceiver discoveryReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())&&foundDevices!=null&&deviceListener!=null){
            	BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            	
            	boolean found=false;
            	
            	for(BluetoothDevice recorded:foundDevices){
            		if(recorded.getAddress().equals(device.getAddress())){
            			found=true;
            		}
            	}
            	
            	if(!found){
            		foundDevices.add(device);
            	}
            	
                deviceListener.onDeviceFound(device.getAddress(), device.getName());
            }
        }
    };
	
	public BluetoothController(App app){
		this.app=app;
		adapter=BluetoothAdapter.getDefaultAdapter();
		foundDevices=new ArrayList<BluetoothDevice>();
	}
	
	/**
	 * The first permission denial only sets this flag; the settings dialog appears from the second
	 * denial on.
	 */
	private boolean settingsPrompted;
	
	/**
	 * Asks for a new discoverable window when the device is not discoverable, or when more than
	 * 300000 ms (5 minutes) have passed since the last request. Each request asks for 600 seconds.
	 */
	private void requestDiscoverable(){
		if(adapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE
				||SystemClock.elapsedRealtime()>discoverableStart+1000l*60*5){
			discoverableStart=SystemClock.elapsedRealtime();
		    Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		    discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 60*10);
		    app.startActivity(discoverableIntent);
		}
	}
	
	private boolean hasConnectPermission(){
		// Below SDK 31 no runtime permission is needed, so only the adapter's presence counts.
		return adapter!=null&&(App.sdkVersion<31||app.hasPermission(android.Manifest.permission.BLUETOOTH_CONNECT));
	}
	
	private boolean hasScanPermission(){
		return adapter!=null&&(App.sdkVersion<31||app.hasPermission(android.Manifest.permission.BLUETOOTH_SCAN));
	}
	
	public boolean isAvailable(){
		return adapter!=null;
	}
	
	public void requestBluetoothPermissions(){
		if(adapter==null){
			return;
		}
		
		if(App.sdkVersion>=31){
			// When all three permissions are granted, the flow goes straight on to the
			// discoverable request.
			app.requestPermissions(Arrays.asList(new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_ADVERTISE}), 3, new BooleanCallback() {
				private void openSettings(boolean enabled){
					if(enabled){
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package",RedirectTraffic.checkConnectionUri(app.getPackageName()), null));
						app.startActivityForResult(intent, 1000);
					}
				}
				
				@Override
				public void onResult(boolean granted) {
					if(granted){
						requestDiscoverable();
					}
					else{
						if(settingsPrompted){
							app.showConfirmDialogLater("Open App Settings?","To enable Bluetooth you must click on Permissions > Nearby devices > Allow",(enabled)->openSettings(enabled));
						}
						else{
							settingsPrompted=true;
						}
					}
				}
			});
		}
		else{
			requestDiscoverable();
		}
	}
	
	/**
	 * Rebuilds the stored "bluetoothDevices" JSON array without entries whose "a" field equals
	 * address, then writes it with a synchronous commit. Any parse or storage error leaves the
	 * stored list unchanged.
	 */
	public void forgetDevice(String address){
		try {
			JSONArray devices=new JSONArray();
			
			SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(app);
			
			JSONArray array=new JSONArray(preferences.getString("bluetoothDevices", "[]"));
			
			int length= array.length();
			JSONObject device;
			
			for(int i=0;i<length;i++){
				device=array.optJSONObject(i);
				
				if(!device.optString("a").equals(address)){
					devices.put(device);
				}
			}

			preferences.edit().putString("bluetoothDevices", devices.toString()).commit();
		} catch (Exception e) { }
	}
	
	public void startServer(final PacketHandler handler, final DisconnectListener listener){
		if(!hasConnectPermission()){
			return;
		}
		
		// Closes any earlier session before listening, so a new server never runs next to an old
		// socket or a running scan.
		closeServerSocket();
		cancelDiscovery();
		closeClientSocket();
		
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Both sides take the service UUID from handler.getName(), so host and client
					// must use handlers with the same name for connect to find this record.
					serverSocket=adapter.listenUsingRfcommWithServiceRecord("Pou", UUID.fromString(handler.getName()));

					try {
						listening=true;
						while(listening){
							// accept blocks until a peer connects. closeServerSocket closes the
							// socket, which makes accept throw IOException and ends the loop.
							BluetoothSocket socket=serverSocket.accept();

							// Each accepted peer gets a fresh id from
							// LoginHelper.advanceCounter(), while the client side in connect
							// always uses 0.
							Racer racer=handler.createPacket(LoginHelper.advanceCounter(), "", null, false);
							racer.connection =new BluetoothStream(racer, socket);
							racer.connection.start();
							new HandshakeThread(racer, new DisconnectListener() {
								@Override
								public void onDisconnect(Racer racer) {
									listener.onDisconnect(racer);
								}
							}).start();
						}
					} catch (IOException ioe){  }

					closeServerSocket();
				} catch (Exception e) {  }
			}
		});

		thread.start();
	}
	
	public void startDiscovery(DeviceListener listener){
		if(!hasScanPermission()){
			return;
		}
		
		deviceListener=listener;
		adapter.startDiscovery();
	}
	
	public void reset(){
		if(adapter==null){
			return;
		}
		
		closeServerSocket();
		cancelDiscovery();
		closeClientSocket();
	}
	
	/**
	 * Any exception from close is swallowed, so this can be called before any client socket
	 * exists.
	 */
	public void closeClientSocket(){
		try {
			clientSocket.close();
		} catch (Exception e) {  }

	}

	public void closeServerSocket(){
		// The server socket is closed only while listening is true, and the flag is cleared first
		// so the accept loop stops once accept throws.
		if(listening){
			listening=false;
			try {
				serverSocket.close();
			} catch (Exception e) {  }
		}
	}
	
	public void cancelDiscovery(){
		if(!hasScanPermission()){
			return;
		}
		
		if(adapter.isDiscovering()){
			adapter.cancelDiscovery();
		}
	}
	
	/**
	 * The callback runs when no device matches the address or when the link fails, and it is also
	 * passed to startLogin.
	 */
	public void connect(final String address, final PacketHandler handler, final DisconnectListener listener, final Callback callback){
		if(!hasConnectPermission()){
			return;
		}
		
		closeServerSocket();
		closeClientSocket();
		
		BluetoothDevice remote=null;
		
		// Devices found by discovery are checked first, then paired devices. When neither has the
		// address, the stored entry is dropped through forgetDevice.
		if(foundDevices!=null){
			for(BluetoothDevice device:foundDevices){
				if(device.getAddress().equals(address)){
					remote=device;
					break;
				}
			}
		}
		
		if(remote==null){
			for(BluetoothDevice device:adapter.getBondedDevices()){
				if(device.getAddress().equals(address)){
					remote=device;
					break;
				}
			}
		}
		
		if(remote==null){
			callback.run();
			
			forgetDevice(address);
			
			return;
		}
		
		final BluetoothDevice f_remote=remote;
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {		
				try {
					// connect blocks, so socket creation and login run off the calling thread.
					clientSocket = f_remote.createRfcommSocketToServiceRecord(UUID.fromString(handler.getName()));
					clientSocket.connect();
					
					Racer racer=handler.createPacket(0, "", null, false);
					racer.connection =new BluetoothStream(racer, clientSocket);
					racer.connection.start();
					LoginHelper.startLogin(racer, listener, callback);
					
				} catch (Exception e) {
					callback.run();
				}
			}
		});
		
		thread.start();
	}
	
	/**
	 * When the adapter is already on, the callback runs at once. Otherwise, from SDK 31 the
	 * callback runs only if the permissions are granted. Below 31 it is stored on the app and left
	 * to the result of the enable request sent with request code 1.
	 */
	public void enable(final Callback callback){
		if(adapter==null){
			return;
		}
		
		if(!adapter.isEnabled()){
			if(App.sdkVersion>=31){
				app.requestPermissions(Arrays.asList(new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT}), 3, new BooleanCallback() {
					@Override
					public void onResult(boolean granted) {
						if(granted){
							callback.run();
						}
					}
				});
			}
			else{
				app.activityResultCallback=callback;

				Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

				app.startActivityForResult(intent, 1);
			}
		}
		else{
			callback.run();
		}
	}
	
	public String getAdapterName(){
		if(!hasConnectPermission()){
			return "";
		}
		
		String name=adapter.getName();
		
		// A missing adapter name is returned as an empty string.
		return name!=null?name:"";
	}
	
	public IntentFilter getDiscoveryFilter(){
		return new IntentFilter(BluetoothDevice.ACTION_FOUND);
	}
	
	public BroadcastReceiver getDiscoveryReceiver(){
		return discoveryReceiver;
	}

	public boolean isDiscoverable(){
		if(!hasScanPermission()){
			return false;
		}
		
		return adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public boolean isEnabled(){
		return adapter!=null&&adapter.isEnabled();
	}
	
	public boolean isBluetoothEnabled(){
		return isEnabled();
	}
	
	public boolean isListening(){
		return listening;
	}
	
	public boolean isPaired(String address){
		if(!hasConnectPermission()){
			return false;
		}
		
		for(BluetoothDevice device:adapter.getBondedDevices()){
			if(device.getAddress().equals(address)){
				return true;
			}
		}
		
		return false;
	}
}
