// Stand-in for an outside SDK bootstrap class (app.core.ConfigStore) that no registry serves
// and that can't be identified. Only the members the start-up calls; load does nothing.
package app.core;

import android.content.Context;

public class ConfigStore
{
	private static final ConfigStore instance = new ConfigStore();

	public static ConfigStore get()
	{
		return instance;
	}

	public void load(Context context)
	{
	}
}
