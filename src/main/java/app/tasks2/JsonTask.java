/*
 * Base for background tasks that produce a string result and tell an optional TaskListener when
 * they finish. AsyncTask runs doInBackground off the UI thread and then onPostExecute, which sends
 * the result through notifyListener. Subclasses override notifyListener to add their own work
 * before calling this version.
 */
package app.tasks2;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class JsonTask  extends AsyncTask {
	
	protected final JsonSource callback;
	private TaskListener listener;
	
	public JsonTask(JsonSource callback){
		this.callback=callback;
	}
	
	/**
	 * The listener gets only the task, not the result string.
	 */
	protected void notifyListener(String result){
		if(listener!=null){
			listener.onComplete(this);
		}
	}
	
	public void runOnExecutor(ThreadPoolExecutor threadPoolExecutor){
		executeOnExecutor(threadPoolExecutor);
	}
	
	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		notifyListener((String)result);
	}
	
	public interface TaskListener{
		public void onComplete(JsonTask task);
	}
	
	public interface JsonSource{		
		public void onResponse(JSONObject json);
		public JSONObject getJson();
	}
}
