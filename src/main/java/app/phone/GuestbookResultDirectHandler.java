/*
 * Receives the fetched account when PhoneMenuItem skips the login prompt because a session already
 * exists. It requests that item's guestbook messages with 0 as the second argument, and hands the
 * result to a GuestbookListDirectHandler, which reads this handler's fields.
 */
package app.phone;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;
import app.state.GameState;

class GuestbookResultDirectHandler implements ItemEntryCallback {
	final PhoneMenuItem outer;
	final App app;
	final AppView view;
	final GameState state;

	GuestbookResultDirectHandler(PhoneMenuItem outer, App app, AppView view, GameState state) {
		this.outer = outer;
		this.app = app;
		this.view = view;
		this.state = state;
	}

	@Override
	public void onResult(ItemEntry item) {
		app.session.loadMessages(item, 0, new GuestbookListDirectHandler(this, item));
	}
}
