/*
 * Pairs a weakly held CountedItem with a countdown seeded from item.remaining(); tick lowers it by
 * one, returning true at zero or less.
 */
package me.pou.app_prem.room;

import app.shop.CountedItem;

import java.lang.ref.WeakReference;

// timed object to delete after 'countdown' operation
public class CountedRef {
	public WeakReference<CountedItem> ref;
	public int count;
	
	public CountedRef(CountedItem item) {
		this.ref = new WeakReference<CountedItem>(item);
		this.count = item.remaining();
	}
	
	public boolean tick() {
		return (--this.count <= 0);
	}
}
