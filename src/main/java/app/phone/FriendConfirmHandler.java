/*
 * Runs as the login callback for the friends chain and fetches the account record, passing a
 * FriendResultHandler as the next link.
 */
package app.phone;

import callback.Callback;

class FriendConfirmHandler implements Callback {
	final FriendNameHandler outer;

	FriendConfirmHandler(FriendNameHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.app.session.fetchAccount(new FriendResultHandler(this));
	}
}
