/*
 * Holds CountedRef entries in order with a wrapping cursor, current, set to the first entry added.
 * expire ticks an entry and, once its count reaches zero, removes it; removeEntry first advances
 * the cursor past it, or clears the cursor when it was the only entry.
 */
package me.pou.app_prem.room;

import java.util.ArrayList;

// timed object to delete after 'countdown' operation
@SuppressWarnings("serial")
public class CountedRefList extends ArrayList<CountedRef> {
	public CountedRef current;

	@Override
	public boolean add(CountedRef rcd) {
		if (rcd.ref == null)
			return false;
		super.add(rcd);
		if (this.current == null)
			this.current = rcd;
		return true;
	}

	public CountedRef nextOf(CountedRef rcd) {
		int index = indexOf(rcd);
		int len = size();
		return (len > 0) ? get((++index == len) ? 0 : index) : null;
	}

	public final void selectNext() { 
		current = nextOf(current);
	}

	public final CountedRef previousOf(CountedRef rcd) {
		int index = indexOf(rcd);
		int len = size();
		// From index 0 the step back wraps to len-1, e.g. to entry 4 of 5; an absent entry also
		// lands on the last one.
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

	public final void selectById(int id) {
		for (CountedRef rcd : this) {
			if (rcd.ref.get().getId() == id)
				current = rcd;
		}
	}

	public final void removeEntry(CountedRef rcd) {
		if (rcd == current) {
			if (size() == 1) {
				current = null;
			} else {
				selectNext();
			}
		}
		remove(rcd);
	}

	public final boolean expire(CountedRef rcd) {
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
