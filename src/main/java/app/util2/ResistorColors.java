/*
 * Lookup tables keyed by a color number from 1 to 20 give an ARGB fill, a string key used for
 * localization and asset names, a hue shift and a saturation, and adjustBitmapWithFlag combines
 * these to recolor a bitmap. Numbers outside 1 to 20 give fill 0 (fully transparent), an empty
 * key, hue shift 0 and saturation 1.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Color;

import me.pou.app_prem.App;

public class ResistorColors {

	public static int colorOf(int index) {
		switch (index){
		case 1:
			return Color.BLACK;
		case 2:
			return 0xFF7F3F00;
		case 3:
			return Color.YELLOW;
		case 4:
			return 0xFFFFD400;
		case 5:
			return 0xFFFF7F00;
		case 6:
			return Color.RED;
		case 7:
			return 0xFFFF0059;
		case 8:
			return 0xFFFF00AA;
		case 9:
			return Color.MAGENTA;
		case 10:
			return 0xFFAA00FF;
		case 11:
			return 0xFF6A00FF;
		case 12:
			return 0xFF0055FF;
		case 13:
			return 0xFF00AAFF;
		case 14:
			return Color.CYAN;
		case 15:
			return 0xFF00FFA9;
		case 16:
			return Color.GREEN;
		case 17:
			return 0xFFAAFF00;
		case 18:
			return Color.WHITE;
		case 19:
			return 0xFFFF8080;
		case 20:
			return 0xFF888888;
		}
		return 0;
	}

	public static String getColorKey(int index) {
		switch (index) {
		case 1:
			return "black";
		case 2:
			return "brown";
		case 3:
			return "yellow";
		case 4:
			return "gold";
		case 5:
			return "orange";
		case 6:
			return "red";
		case 7:
			return "rose";
		case 8:
			return "fuschia";
		case 9:
			return "magenta";
		case 10:
			return "purple";
		case 11:
			return "violet";
		case 12:
			return "blue";
		case 13:
			return "turquoise";
		case 14:
			return "cyan";
		case 15:
			return "aqua";
		case 16:
			return "green";
		case 17:
			return "lime";
		case 18:
			return "white";
		case 19:
			return "pink";
		case 20:
			return "grey";
			
		}
		return "";
	}

	public static String getLocalizedName(int index) {
		return App.getStringByName(getColorKey(index));
	}

	public static Bitmap adjustBitmap(Bitmap image, int diff) {
		return adjustBitmapWithFlag(image, diff, false);
	}
	
	public static Bitmap adjustBitmapWithFlag(Bitmap image, int diff, boolean outline) {
		// Black, red, white, pink and grey change saturation and value; the rest get a hue tint
		if (diff == 1 || diff == 6 || diff == 18 || diff == 19 || diff == 20){
			// The value is 0 for black with outline set and 0.07 for black without it, 0.5 for
			// grey, and 1 for red, white and pink.
			float value = diff == 1 ? (outline ? 0 : .07f) : (diff == 20 ? .5f : 1);
			return AppUtils.adjustSaturationValue(image, getSaturation(diff), value);
		}else if (diff == 2){
			// Brown uses the same shift as orange (30) but passes 0.5 instead of 1 as the last
			// tint argument.
			return AppUtils.tint(image, getHueShift(diff), .5f);
		}else {
			return AppUtils.tint(image, getHueShift(diff), 1);
		}
	}

	/**
	 * Numbers without a case keep 0, which includes red (6) and those recolored by saturation and
	 * value; for example, 12 shifts by 220.
	 */
	public static int getHueShift(int diff) {
		int hueShift = 0;
		switch (diff) {
		case 2:
			hueShift = 30;
			break;
		case 3:
			hueShift = 60;
			break;
		case 4:
			hueShift = 50;
			break;
		case 5:
			hueShift = 30;
			break;
		case 7:
			hueShift = 340;
			break;
		case 8:
			hueShift = 320;
			break;
		case 9:
			hueShift = 300;
			break;
		case 10:
			hueShift = 280;
			break;
		case 11:
			hueShift = 265;
			break;
		case 12:
			hueShift = 220;
			break;
		case 13:
			hueShift = 200;
			break;
		case 14:
			hueShift = 180;
			break;
		case 15:
			hueShift = 160;
			break;
		case 16:
			hueShift = 120;
			break;
		case 17:
			hueShift = 80;
			break;
		}
		return hueShift;
	}

	/**
	 * Combined with value in adjustBitmapWithFlag; for example, white gets saturation 0 and value
	 * 1, and pink gets 0.5 and 1.
	 */
	public static float getSaturation(int diff) {
		float saturation = 1;
		switch (diff) {
		case 1:
		case 18:
		case 20:
			saturation = 0;
			break;
		case 19:
			saturation = .5f;
			break;
		}
		return saturation;
	}

}
