/*
 * Decodes one framed message on its own thread. The number before "|" picks a registered handler,
 * and the rest is parsed as JSON and passed to it. A bad code or missing part is silently dropped.
 */
package app.net;

import org.json.JSONObject;

public class MessageDispatcher extends Thread {

	private SocketIoThread owner;
	private String message;
	
	public MessageDispatcher(SocketIoThread owner, String msg){
		this.owner = owner;
		message = msg;
	}
	
	@Override
	public void run() {
		try{
			String[] args = message.split("\\|");
			int key = Integer.parseInt(args[0]);
			ResponseHandler handler = owner.handlers.get(key);
			if(handler != null){
				JSONObject data = new JSONObject(args[1]);
				handler.handle(owner.connection, data);
			}
		}catch(Exception e){}
	}
}
