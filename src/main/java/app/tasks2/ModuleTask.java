/*
 * Holds the module ids, payload and timestamp given at construction for subclasses, after the
 * callback is handed to JsonTask. The fields are final, and the set is kept as passed rather than
 * copied.
 */
package app.tasks2;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Base of the tasks that carry module data: the ids of the modules to tell, the data and its
 * timestamp.
 */
public abstract class ModuleTask extends JsonTask{
	
	protected final HashSet<String> moduleIds;
	protected final JSONObject data;
	protected final long timestamp;
	
	public ModuleTask(JsonSource callback, HashSet<String> moduleIds, JSONObject data, long timestamp){
		super(callback);
		this.moduleIds=moduleIds;
		this.data=data;
		this.timestamp=timestamp;
	}
}
