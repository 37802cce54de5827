// Stand-in for an outside SDK bootstrap class (app.core.util.StartupHelper) that no registry serves
// and that can't be identified. Only the member the start-up calls; start does nothing.
package app.core.util;

import android.content.Context;

public class StartupHelper
{
	public static void start(Context context)
	{
	}
}
