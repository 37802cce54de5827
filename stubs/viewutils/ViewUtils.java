// Stand-in for an outside SDK helper (viewutils.ViewUtils) that no registry serves and that
// can't be identified. Only the members the view-tree walker calls.
package viewutils;

import android.os.Build;
import android.view.View;

public class ViewUtils
{
	public static boolean isVisible(View view)
	{
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * View.getZ exists from API 21; before that every view lies at 0.
	 */
	public static float getZ(View view)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return view.getZ();
		return 0;
	}
}
