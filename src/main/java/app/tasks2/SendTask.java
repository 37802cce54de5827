/*
 * Returns the outgoing data as a string in the background, then on completion reports it as sent
 * to each registered module whose id is in moduleIds, together with the task's timestamp. The
 * listener is told afterwards.
 */
package app.tasks2;

import managers.ModuleManager;

import modules.SyncModule;

import java.util.HashSet;

import org.json.JSONObject;

public class SendTask extends ModuleTask {

	public SendTask(JsonSource callback, HashSet<String> moduleIds, JSONObject data, long timestamp){
		super(callback, moduleIds, data, timestamp);
	}

	protected String runTask(Object... params) {
		// The source callback is never called here, and the string is only used for module
		// notification.
		return data.toString();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runTask(params);
	}
	
	private void notifyModules(String result){
		ModuleManager manager=ModuleManager.getInstance();
		
		if(manager==null){
			return;
		}
		
		for(SyncModule module:manager.getModules()){
			if(moduleIds.contains(module.getId())){
				module.getSyncHandler().onDataSent(result, timestamp);
			}
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		notifyListener((String) result);
	}
	
	@Override
	protected void notifyListener(String result) {
		// Unlike ProcessTask, no empty check is made, since runTask always yields the data string.
		notifyModules(result);
		
		super.notifyListener(result);
	}
}
