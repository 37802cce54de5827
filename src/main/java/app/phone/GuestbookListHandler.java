/*
 * Final step of the guestbook path that begins with the login prompt: it climbs three outer links
 * (result, confirm, name handler) to reach the app, state, view and parent screen. It then opens a
 * GuestbookScreen with the stored item and the loaded entries and maxIndex.
 */
package app.phone;

import java.util.ArrayList;

import app.data2.ItemEntry;

import guestbook.GuestbookMessage;
import guestbook.GuestbookScreen;
import guestbook.MessagesCallback;

import me.pou.app_prem.AppView;

class GuestbookListHandler implements MessagesCallback {
	final GuestbookResultHandler outer;
	final ItemEntry item;

	GuestbookListHandler(GuestbookResultHandler outer, ItemEntry item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onLoaded(ArrayList<GuestbookMessage> entries, int maxIndex) {
		final GuestbookNameHandler nh = outer.outer.outer;
		final AppView view = nh.view;
		view.setOverlay(new GuestbookScreen(
			nh.app, nh.state, view, nh.outer.screen, 
			item, entries, maxIndex, null));
	}
}
