// Stand-in for an outside SDK helper (cache.CacheManager) that no registry serves and that can't be
// identified. Its one called member compares two JSON objects by content; two nulls are equal.
package cache;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager
{
	public static boolean jsonEquals(JSONObject a, JSONObject b)
	{
		if (a == b)
			return true;
		if (a == null || b == null || a.length() != b.length())
			return false;
		Iterator<String> keys = a.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			if (!b.has(key) || !valueEquals(a.opt(key), b.opt(key)))
				return false;
		}
		return true;
	}

	private static boolean valueEquals(Object a, Object b)
	{
		if (a instanceof JSONObject && b instanceof JSONObject)
			return jsonEquals((JSONObject)a, (JSONObject)b);
		if (a instanceof JSONArray && b instanceof JSONArray)
		{
			JSONArray x = (JSONArray)a, y = (JSONArray)b;
			if (x.length() != y.length())
				return false;
			for (int i = 0; i < x.length(); i++)
				if (!valueEquals(x.opt(i), y.opt(i)))
					return false;
			return true;
		}
		if (a instanceof Number && b instanceof Number)
			return ((Number)a).doubleValue() == ((Number)b).doubleValue();
		return a == null ? b == null : a.equals(b);
	}
}
