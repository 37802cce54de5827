/*
 * Runs as the login callback for the account chain and fetches the account record, passing an
 * AccountResultHandler as the next link.
 */
package app.phone;

import callback.Callback;

class AccountConfirmHandler implements Callback {
	final AccountNameHandler outer;

	AccountConfirmHandler(AccountNameHandler outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.app.session.fetchAccount(new AccountResultHandler(this));
	}
}
