/*
 * Runs as the login callback for the guestbook chain and fetches the account record, passing a
 * GuestbookResultHandler as the next link.
 */
package app.phone;

import callback.Callback;

class GuestbookConfirmHandler implements Callback {
	final GuestbookNameHandler outer;

	GuestbookConfirmHandler(GuestbookNameHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.app.session.fetchAccount(new GuestbookResultHandler(this));
	}
}
