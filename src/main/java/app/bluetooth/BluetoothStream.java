/*
 * Adapts a Bluetooth socket to SocketIoThread by handing it the socket's input and output streams.
 * shutdown stops the thread's own work first and then closes the socket.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;

import app.net.SocketIoThread;
import racing.Racer;

import java.io.IOException;

@SuppressLint("NewApi")
public class BluetoothStream extends SocketIoThread {

	private final BluetoothSocket socket;

	public BluetoothStream(Racer client, BluetoothSocket socket) {
		super(client);
		this.socket = socket;
		// If a stream cannot be obtained, the error is ignored and that stream field keeps
		// whatever value SocketIoThread gave it.
		try {
			input =socket.getInputStream();
			output =socket.getOutputStream();
		} catch (IOException e) { 	}
	}

	@Override
	public void shutdown(){
		super.shutdown();

		try {
			socket.close();
		} catch (IOException e) { }
	}
}
