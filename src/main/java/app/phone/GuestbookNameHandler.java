/*
 * First link of the guestbook chain that PhoneMenuItem starts when it has no cached handle and an
 * empty session: it logs in with the string the prompt returns, then continues in
 * GuestbookConfirmHandler.
 */
package app.phone;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.state.GameState;

class GuestbookNameHandler implements App.StringCallback {
	final PhoneMenuItem outer;
	final App app;
	final AppView view;
	final GameState state;

	GuestbookNameHandler(PhoneMenuItem outer, App app, AppView view, GameState state) {
		this.outer = outer;
		this.app = app;
		this.view = view;
		this.state = state;
	}

	@Override
	public void onResult(String name) {
		app.session.login(
			name, 
			new GuestbookConfirmHandler(this));
	}
}
