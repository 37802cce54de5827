/*
 * Runs a framed text protocol over the input and output streams. This thread reads bytes up to
 * each '#' and hands the frame to a new MessageDispatcher, which calls the handler registered for
 * its code. send only queues frames for a separate writer thread that run starts. End of stream or
 * an I/O error ends the link through disconnect.
 */
package app.net;

import android.util.SparseArray;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;

import app.multiplayer.DisconnectListener;
import racing.Racer;

public abstract class SocketIoThread extends Thread {

	public SparseArray<ResponseHandler> handlers;
	public Racer connection;
	
	protected InputStream input;
	protected OutputStream output;
	
	public String tag;
	
	protected boolean closed;
	protected boolean closing;
	public DisconnectListener listener;
	
	/**
	 * Unbounded queue, so send never blocks the caller, and the writer drains it in order.
	 */
	private LinkedBlockingQueue<String> outgoing;
	private Thread writerThread;
	private boolean running;
	
	public SocketIoThread(Racer connection){
		tag = "MP IO " + connection.playerId;
		this.connection = connection;

		handlers = new SparseArray<ResponseHandler>();
		
		outgoing = new LinkedBlockingQueue<String>();
	}
	
	private void stopWriter(){
		if(running){
			running = false;
			// Interrupting wakes the writer if it is blocked in take.
			writerThread.interrupt();
		}
	}
	
	/**
	 * Notifies the listener at most once. Because shutdown also sets closed, a link that was shut
	 * down first never notifies.
	 */
	private void disconnect(){
		if(!closed){
			closed = true;
			if(listener != null){
				listener.onDisconnect(connection);
				listener = null;
			}
		}
		stopWriter();
	}
	
	public void clearHandlers(){
		handlers.clear();
	}
	
	public void shutdown(){
		closed = true;
		stopWriter();
	}
	
	public void requestClose(){
		closing = true;
	}
	
	public void send(int code, String msg) {
		try {
			if (!closed) {
				// messages are framed as "<code>|<json>#"
				String message = code + "|" + msg + "#";
				outgoing.add(message);
			}
		} catch (Exception e) {
			disconnect();
		}
	}
	
	public void registerHandler(int action, ResponseHandler handler){
		handlers.put(action, handler);
	}

	@Override
	public void run() {
		running = true;
		
		writerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (running) {
						String s = outgoing.take();
						output.write(s.getBytes());
						output.flush();
						
						// After requestClose, the writer stops once a write leaves the queue
						// empty.
						if(closing && outgoing.isEmpty()){
							shutdown();
						}
					}
				} catch (Exception e) {
					// stopWriter clears running before it interrupts, so an expected interrupt
					// does not trigger disconnect.
					if(running){
						disconnect();
					}
				}
			}
		});
		writerThread.start();
		
		StringBuilder msg = new StringBuilder();
		try {
			while (true) {
				int b = input.read();
				if (b == -1) {
					disconnect();
					break;
				}
				
				if (b != '#') {
					msg.append((char) b);
				} else {
					new MessageDispatcher(this, msg.toString()).start();
					msg.setLength(0);
				}
			}
		} catch (Exception e) {
			disconnect();
		}
	}
}
