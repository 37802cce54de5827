/*
 * Skips any work and hands a null response to the source on the background thread, returning null
 * so the listener is still notified.
 */
package app.tasks2;

public class EmptyTask extends JsonTask{
	
	public EmptyTask(JsonSource callback){
		super(callback);
	}

	protected String runTask(Object... params) {
		callback.onResponse(null);
			
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runTask(params);
	}

}
