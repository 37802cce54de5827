/*
 * Last link of the friends chain: reaches the app, state, view and parent screen through the
 * confirm and name handlers, then opens a FriendsSelectScreen for the fetched item, passing false
 * and null as its last two arguments.
 */
package app.phone;

import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;

import friends.FriendsSelectScreen;

import me.pou.app_prem.AppView;

class FriendResultHandler implements ItemEntryCallback {
	final FriendConfirmHandler outer;

	FriendResultHandler(FriendConfirmHandler outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(ItemEntry item) {
		final FriendNameHandler nh = outer.outer;
		final AppView view = nh.view;
		view.setOverlay(new FriendsSelectScreen(
			nh.app, nh.state, view, nh.outer.screen, item, false, null));
	}
}
