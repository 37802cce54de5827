// Stand-in for an outside SDK helper (viewutils.CacheManager) that no registry serves and that
// can't be identified. Its one called member builds a rectangle as JSON.
package viewutils;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager
{
	public static JSONObject makeRect(int x, int y, int width, int height)
	{
		JSONObject rect = new JSONObject();
		try
		{
			rect.put("x", x);
			rect.put("y", y);
			rect.put("width", width);
			rect.put("height", height);
		}
		catch (JSONException e)
		{
			// put only throws for a null name or a non-finite number, which ints never are
		}
		return rect;
	}
}
