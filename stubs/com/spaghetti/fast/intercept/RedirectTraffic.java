// Stand-in for an outside SDK hook (com.spaghetti.fast) that no registry serves.
// It hands the address on unchanged.
package com.spaghetti.fast.intercept;

public class RedirectTraffic
{
	public static String checkConnectionUri(String uri)
	{
		return uri;
	}
}
