// Stand-in for an outside analytics/SDK bootstrap class (helpers.CacheManager) that no registry serves
// and that can't be identified. Only the member the start-up calls; init does nothing.
package helpers;

import android.content.Context;

public class CacheManager
{
	public static void init(Context context)
	{
	}
}
