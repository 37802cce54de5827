/*
 * Receives the fetched account after login and loads its guestbook messages with 0 as the second
 * argument, continuing in GuestbookListHandler.
 */
package app.phone;

import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;

class GuestbookResultHandler implements ItemEntryCallback {
	final GuestbookConfirmHandler outer;

	GuestbookResultHandler(GuestbookConfirmHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(ItemEntry item) {
		outer.outer.app.session.loadMessages(item, 0, new GuestbookListHandler(this, item));
	}
}
