/*
 * Last link of the account chain: walks back through the confirm handler to the name handler to
 * reach the app, state, view and the menu item's screen, then shows the fetched item in an
 * AccountScreen overlay under that screen.
 */
package app.phone;

import app.account.AccountScreen;
import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;

import me.pou.app_prem.AppView;

class AccountResultHandler implements ItemEntryCallback {
	final AccountConfirmHandler outer;

	AccountResultHandler(AccountConfirmHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(ItemEntry item) {
		final AccountNameHandler nh = outer.outer;
		final AppView view = nh.view;
		view.setOverlay(new AccountScreen(
			nh.app, nh.state, view, nh.outer.screen, item));
	}
}
