/*
 * Keeps CountedHandle entries in insertion order with a cursor, current, that steps forward or
 * back and wraps at both ends. The first entry added becomes current; removeEntry moves the cursor
 * to the next entry before removing the one it points at, and expire ticks an entry and removes it
 * once its count runs out.
 */
package me.pou.app_prem.room;

import java.util.ArrayList;

// timed object to delete after 'countdown' operation
@SuppressWarnings("serial")
public class CountedHandleList extends ArrayList<CountedHandle> {
	public CountedHandle current;

	@Override
	public boolean add(CountedHandle rcd) {
		if (rcd.ref == null)
			return false;
		super.add(rcd);
		if (this.current == null)
			this.current = rcd;
		return true;
	}

	public CountedHandle nextOf(CountedHandle rcd) {
		int index = indexOf(rcd);
		int len = size();
		// An absent or null entry gives index -1, so the result is the first element; e.g. the
		// last of 3 entries goes from 2 to 3 and wraps to 0.
		return (len > 0) ? get((++index == len) ? 0 : index) : null;
	}

	public final void selectNext() { 
		current = nextOf(current);
	}

	public final CountedHandle previousOf(CountedHandle rcd) {
		int index = indexOf(rcd);
		int len = size();
		return (len > 0) ? get((--index < 0) ? len-1 : index) : null;
	}

	final public void selectPrevious() {
		current = previousOf(current);
	}
	
	@Override
	final public void clear() {
		super.clear();
		current = null;
	}

	public final void selectById(int index) {
		for (CountedHandle rcd : this) {
			if (rcd.ref.get().index == index)
				current = rcd;
		}
	}

	public final CountedHandle findById(int index) {
		for (CountedHandle rcd : this) {
			if (rcd.ref.get().index == index) {
				return rcd;
			}
		}
		return null;
	}

	public final void removeEntry(CountedHandle rcd) {
		if (rcd == current) {
			if (size() == 1) {
				current = null;
			} else {
				selectNext();
			}
		}
		remove(rcd);
	}

	public final boolean expire(CountedHandle rcd) {
		boolean isOver = rcd.tick();
		if (isOver) {
			removeEntry(rcd);
		}
		return isOver;
	}

	public final boolean expireCurrent() {
		return expire(current);
	}
}
