/*
 * Receives a loaded page of messages. A pageIndex above 0 names the next page to request, and 0
 * means none remain.
 */
package guestbook;

import java.util.ArrayList;

public interface MessagesCallback {
	
	void onLoaded(ArrayList<GuestbookMessage> items, int pageIndex);

}
