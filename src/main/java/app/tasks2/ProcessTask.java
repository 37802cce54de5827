/*
 * Applies incoming data to a JsonSource on a background thread, but only when it differs from the
 * JSON the source already holds. After completion, a non-empty result is sent to each registered
 * module whose id is in moduleIds as a data change with the task's timestamp. The listener is told
 * in every case.
 */
package app.tasks2;

import android.text.TextUtils;

import cache.CacheManager;

import managers.ModuleManager;

import modules.SyncModule;

import java.util.HashSet;

import org.json.JSONObject;

public class ProcessTask extends ModuleTask {

	public ProcessTask(JsonSource callback, HashSet<String> moduleIds, JSONObject data, long timestamp){
		super(callback, moduleIds, data, timestamp);
	}
	
	protected String runTask(Object... params) {
		// nothing to do when the data matches what the source already holds
		if(CacheManager.jsonEquals(data, callback.getJson())){
			return null;
		}
		
		// The source receives the data on the background thread, before any module is notified.
		callback.onResponse(data);
		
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
				module.getSyncHandler().onDataChanged(result, timestamp);
			}
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		notifyListener((String) result);
	}
	
	@Override
	protected void notifyListener(String result) {
		// A null result means the data was unchanged, so modules are skipped but the listener is
		// still told.
		if(!TextUtils.isEmpty(result)){
			notifyModules(result);
		}
		
		super.notifyListener(result);
	}
	
	
}
