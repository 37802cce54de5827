/*
 * Steps through a fixed ring of five house section names and their matching tips, wrapping at both
 * ends, and maps names to 1-based indexes. The two arrays share one order, so entry i of the names
 * pairs with entry i of the tips. Name lookups build the arrays on first use; tip lookups expect
 * them to be built already.
 */
package decor;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public abstract class HouseTypes {
	
	private static int[] houseNames = null;
	private static int[] houseTips = null;
	
	private static void initArrays() {
		houseNames = new int[] {
				R.string.house,
				R.string.pet,
				R.string.garden,
				R.string.playground,
				R.string.garage
		};
		
		houseTips = new int[] {
				R.string.house_tip,
				R.string.pet_tip,
				R.string.garden_tip,
				R.string.playground_tip,
				R.string.garage_tip
		};
	}
	
	/**
	 * Wraps forward, so the tip after garage_tip is house_tip; a tip that matches no entry also
	 * yields house_tip.
	 */
	public static int nextTip(int tip) {
		for (int i = 0; i < houseTips.length; i++) {
			if (houseTips[i] == tip) {
				if (i < houseTips.length - 1) {
					return houseTips[i + 1];
				} else {
					return houseTips[0];
				}
			}
		}
		
		return houseTips[0];
	}
	
	public static int nextName(int name) {
		if (houseNames == null) {
			initArrays();
		}
		
		for (int i = 0; i < houseNames.length; i++) {
			if (houseNames[i] == name) {
				if (i < houseNames.length - 1) {
					return houseNames[i + 1];
				} else {
					return houseNames[0];
				}
			}
		}
		
		return houseNames[0];
	}
	
	public static int previousTip(int tip) {
		for (int i = 0; i < houseTips.length; i++) {
			if (houseTips[i] == tip) {
				if (i > 0) {
					return houseTips[i - 1];
				} else {
					return houseTips[houseTips.length - 1];
				}
			}
		}
		
		return houseTips[0];
	}
	
	/**
	 * previousName(house) wraps back to garage; a name that matches no entry yields house.
	 */
	public static int previousName(int name) {
		if (houseNames == null) {
			initArrays();
		}
		
		for (int i = 0; i < houseNames.length; i++) {
			if (houseNames[i] == name) {
				if (i > 0) {
					return houseNames[i - 1];
				} else {
					return houseNames[houseNames.length - 1];
				}
			}
		}
		
		return houseNames[0];
	}
	
	/**
	 * Indexes follow the array order starting at 1; any other value gives 0.
	 */
	public static int getIndex(int name) {
		switch (name) {
		case R.string.house:
			return 1;
		case R.string.pet:
			return 2;
		case R.string.garden:
			return 3;
		case R.string.playground:
			return 4;
		case R.string.garage:
			return 5;
		}
		
		return 0;
	}
	
	/**
	 * Only playground and garage give a nonzero value, which is read from the App instance.
	 */
	public static int getReward(int name) {
		switch (name) {
		case R.string.playground:
			return App.getInstance().lastPlayerScore;
		case R.string.garage:
			return App.getInstance().lastGameScreen;
		}
		
		return 0;
	}
	
}
