/*
 * Pairs a weakly held ShopItem with a countdown that tick lowers by one, returning true once it
 * reaches zero or less.
 */
package me.pou.app_prem.room;

import app.shop.ShopItem;

import java.lang.ref.WeakReference;

// timed handle to delete after 'countdown' operation
public class CountedHandle {
	public WeakReference<ShopItem> ref;
	public int count;
	
	public CountedHandle(ShopItem item, int count) {
		this.ref = new WeakReference<ShopItem>(item);
		this.count = count;
	}
	
	public boolean tick() {
		return (--this.count <= 0);
	}
}
