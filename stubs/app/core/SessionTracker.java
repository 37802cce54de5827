// Stand-in for an outside SDK bootstrap class (app.core.SessionTracker) that no registry serves
// and that can't be identified. Only the members the start-up calls; start does nothing.
package app.core;

import android.content.Context;

public class SessionTracker
{
	private static final SessionTracker instance = new SessionTracker();

	public static SessionTracker get()
	{
		return instance;
	}

	public void start(Context context)
	{
	}
}
