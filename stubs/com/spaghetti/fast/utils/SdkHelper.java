// Stand-in for an outside SDK hook (com.spaghetti.fast) that no registry serves.
// It builds the activity PendingIntent itself, immutable where Android asks for it.
package com.spaghetti.fast.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class SdkHelper
{
	public static PendingIntent getPendingActivity(Context context, int requestCode, Intent intent, int flags)
	{
		if (Build.VERSION.SDK_INT >= 23)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		return PendingIntent.getActivity(context, requestCode, intent, flags);
	}
}
