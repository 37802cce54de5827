// Stand-in for an outside analytics/SDK bootstrap class (sdk.TrackerManager) that no registry serves
// and that can't be identified. Only the members the start-up calls; init does nothing.
package sdk;

import android.content.Context;

public class TrackerManager
{
	private static final TrackerManager instance = new TrackerManager();

	public static TrackerManager getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
	}
}
