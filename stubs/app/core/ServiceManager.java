// Stand-in for an outside SDK bootstrap class (app.core.ServiceManager) that no registry serves
// and that can't be identified. Only the members the start-up calls; init does nothing.
package app.core;

import android.content.Context;

public class ServiceManager
{
	private static final ServiceManager instance = new ServiceManager();

	public static ServiceManager getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
	}
}
