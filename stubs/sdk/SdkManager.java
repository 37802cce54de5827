// Stand-in for an outside analytics/SDK bootstrap class (sdk.SdkManager) that no registry serves
// and that can't be identified. Only the members the start-up calls; init does nothing.
package sdk;

import android.content.Context;

public class SdkManager
{
	private static final SdkManager instance = new SdkManager();

	public static SdkManager getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
	}
}
