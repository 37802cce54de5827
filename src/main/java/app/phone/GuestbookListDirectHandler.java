/*
 * Final step of the guestbook path used when a session exists but no handle is cached: once the
 * messages load, it opens a GuestbookScreen. It keeps the item itself because the message callback
 * supplies only the entries and maxIndex, and it reaches the app, state, view and parent screen
 * through GuestbookResultDirectHandler.
 */
package app.phone;

import java.util.ArrayList;

import app.data2.ItemEntry;

import guestbook.GuestbookMessage;
import guestbook.GuestbookScreen;
import guestbook.MessagesCallback;

import me.pou.app_prem.AppView;

class GuestbookListDirectHandler implements MessagesCallback {
	final GuestbookResultDirectHandler outer;
	final ItemEntry item;

	GuestbookListDirectHandler(GuestbookResultDirectHandler outer, ItemEntry item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public void onLoaded(ArrayList<GuestbookMessage> entries, int maxIndex) {
		final GuestbookResultDirectHandler gh = outer;
		final AppView view = gh.view;
		view.setOverlay(new GuestbookScreen(
			gh.app, gh.state, view, gh.outer.screen, 
			item, entries, maxIndex, null));
	}
}
