/*
 * Holds every wallpaper for sale plus the one chosen for each of six rooms and for the outside,
 * kept in one JSON save section. The constructor lists the items once. loadSection fills the base
 * list, then looks up each room's saved index. Any room still null gets its fixed plain colour,
 * which is also made owned and unlocked. getSaveKey reads all seven fields.
 */
package wallpaper;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.ResistorColors;
import app.wallpaper.WallpaperItem;

/**
 * Every wallpaper plus the one chosen for each room and for the outside of the house. Saved as JSON
 * with "i" for the items and one key per room holding the chosen index.
 */
public class WallpaperStore extends ShopItemList {

	public WallpaperItem kitchen;
	public WallpaperItem bathroom;
	public WallpaperItem laboratory;
	public WallpaperItem gameRoom;
	public WallpaperItem bedroom;
	public WallpaperItem hall;
	public WallpaperItem outside;

	public WallpaperStore(GameState state) {
		super(state);

		// Plain colours 1 to 20 in group 0; the tint has no alpha, and 0 would mean "use the
		// bitmap", so black is kept at 1.
		for (int i = 1; i <= 20; i++) {
			// The arguments are group 0, index i, the tint, 499 coins and level 1.
			addItem(new WallpaperItem(0, i, Math.max(1, ResistorColors.colorOf(i) & 0xFFFFFF), 499, 1));
		}

		// Patterns, one image per index.
		addGroup(100, 10, 999, 10);
		addGroup(200, 10, 999, 20);
		addGroup(300, 10, 999, 30);
		addGroup(400, 10, 999, 40);
		addGroup(700, 10, 999, 50);
		// These two groups hold five patterns each: 501 to 505 and 801 to 805.
		addGroup(500, 5, 1499, 15);
		addGroup(800, 5, 1499, 15);

		// Brick, wood and stone: the index is the group plus a colour id from 1 to 20.
		addGroup(600, 20, 1999, 25);
		addGroup(620, 20, 1999, 35);
		addGroup(640, 20, 1999, 45);
	}

	private void addGroup(int group, int count, int price, int levelReq) {
		for (int i = 1; i <= count; i++) {
			addItem(new WallpaperItem(group, group + i, 0, price, levelReq));
		}
	}

	@Override
	public void loadSection(String data, int version, int lastVersion) {
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				loadFromJson(json, version, lastVersion);
				// optInt gives 0 for a missing key, and no item is built with index 0. If parsing
				// throws partway, the rooms after that point keep their previous values.
				kitchen = (WallpaperItem) findById(json.optInt("k"));
				bathroom = (WallpaperItem) findById(json.optInt("b"));
				laboratory = (WallpaperItem) findById(json.optInt("l"));
				gameRoom = (WallpaperItem) findById(json.optInt("g"));
				bedroom = (WallpaperItem) findById(json.optInt("r"));
				hall = (WallpaperItem) findById(json.optInt("h"));
				outside = (WallpaperItem) findById(json.optInt("o"));
			} catch (Exception e) {
			}
		}

		// Any room left without a wallpaper gets its default back.
		if (kitchen == null) kitchen = selectDefault(3);
		if (bathroom == null) bathroom = selectDefault(14);
		if (laboratory == null) laboratory = selectDefault(16);
		if (gameRoom == null) gameRoom = selectDefault(5);
		if (bedroom == null) bedroom = selectDefault(12);
		if (hall == null) hall = selectDefault(19);
		if (outside == null) outside = selectDefault(18);
	}

	@Override
	public String getSaveKey() {
		try {
			JSONStringer stringer = new JSONStringer();
			// The letters match the ones loadSection reads: k, b, l, g, r, h and o.
			stringer.object()
				.key("i").value(toJsonArray())
				.key("k").value(kitchen.index)
				.key("b").value(bathroom.index)
				.key("l").value(laboratory.index)
				.key("g").value(gameRoom.index)
				.key("r").value(bedroom.index)
				.key("h").value(hall.index)
				.key("o").value(outside.index)
				.endObject();
			return stringer.toString();
		} catch (Exception e) {
			// loadSection reads an empty string as no saved data.
			return "";
		}
	}

	/**
	 * Each room gets its own plain colour, owned and unlocked.
	 */
	public void resetSelection() {
		kitchen = selectDefault(3);
		bathroom = selectDefault(14);
		laboratory = selectDefault(16);
		gameRoom = selectDefault(5);
		bedroom = selectDefault(12);
		hall = selectDefault(19);
		outside = selectDefault(18);
	}

	/**
	 * The chosen default is marked owned and unlocked every time, even if it was bought already.
	 */
	private WallpaperItem selectDefault(int index) {
		WallpaperItem item = (WallpaperItem) findById(index);
		item.earnedCoins.setValue(1);
		item.locked = false;
		return item;
	}
}
