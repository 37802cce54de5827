/*
 * Steps through a ring of ten room section names and their paired tips, and maps six of the rooms
 * to 1-based indexes. Name stepping builds the arrays on first use. While App.firstLaunch is set,
 * it also leaves the last name, friends, out of the ring. Tip stepping always uses all ten tips
 * and expects the arrays to be built already.
 */
package decor;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public abstract class RoomTypes {
	
	private static int[] roomNames = null;
	private static int[] roomTips = null;
	
	private static void initArrays() {
		roomNames = new int[] {
				R.string.kitchen,
				R.string.food,
				R.string.fat,
				R.string.bathroom,
				R.string.lab,
				R.string.gameroom,
				R.string.bedroom,
				R.string.hall,
				R.string.wallpapers,
				R.string.friends
		};
		
		roomTips = new int[] {
			R.string.kitchen_tip,
			R.string.food_tip,
			R.string.fat_tip,
			R.string.bathroom_tip,
			R.string.lab_tip,
			R.string.gameroom_tip,
			R.string.bedroom_tip,
			R.string.hall_tip,
			R.string.wallpapers_tip,
			R.string.friends_tip
		};
	}
	
	public static int nextTip(int tip) {
		for (int i = 0; i < roomTips.length; i++) {
			if (roomTips[i] == tip) {
				if (i < roomTips.length - 1) {
					return roomTips[i + 1];
				} else {
					return roomTips[0];
				}
			}
		}
		
		return roomTips[0];
	}
	
	public static int nextName(int name) {
		if (roomNames == null) {
			initArrays();
		}
		
		for (int i = 0; i < roomNames.length; i++) {
			// With the flag set, wallpapers (i = 8) fails 8 < 10 - 2 and wraps to kitchen; without
			// it, wallpapers goes to friends, and friends wraps to kitchen.
			if (roomNames[i] == name) {
				// With the flag set, the last room is skipped
				if (i < roomNames.length - (App.firstLaunch ? 2 : 1)) {
					return roomNames[i + 1];
				} else {
					return roomNames[0];
				}
			}
		}
		
		return roomNames[0];
	}
	
	public static int previousTip(int tip) {
		for (int i = 0; i < roomTips.length; i++) {
			if (roomTips[i] == tip) {
				if (i > 0) {
					return roomTips[i - 1];
				} else {
					return roomTips[roomTips.length - 1];
				}
			}
		}
		
		return roomTips[0];
	}
	
	public static int previousName(int name) {
		if (roomNames == null) {
			initArrays();
		}
		
		for (int i = 0; i < roomNames.length; i++) {
			if (roomNames[i] == name) {
				if (i > 0) {
					return roomNames[i - 1];
				} else {
					// With the flag set, kitchen steps back to wallpapers at index 10 - 2 = 8;
					// otherwise it steps back to friends.
					return roomNames[roomNames.length - (App.firstLaunch ? 2 : 1)];
				}
			}
		}
		
		return roomNames[0];
	}
	
	/**
	 * Only six rooms have an index; food, fat, wallpapers and friends give 0.
	 */
	public static int getIndex(int name) {
		switch (name) {
		case R.string.kitchen:
			return 1;
		case R.string.bathroom:
			return 2;
		case R.string.lab:
			return 3;
		case R.string.gameroom:
			return 4;
		case R.string.bedroom:
			return 5;
		case R.string.hall:
			return 6;
		}
		
		return 0;
	}
	
}
