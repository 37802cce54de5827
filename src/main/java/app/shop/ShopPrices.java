/*
 * One shared unlock price, read from ShopItem.getMaxLevel() so every shop list charges the same.
 */
package app.shop;

/**
 * Prices shared by every shop list.
 */
public class ShopPrices {

	/**
	 * Coins that lift the level lock of an item before its level is reached; the same cost as
	 * ShopItem.getMaxLevel() for the older lists.
	 */
	public static int getUnlockPrice() {
		return ShopItem.getMaxLevel();
	}
}
