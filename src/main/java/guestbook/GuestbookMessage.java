/*
 * Holds one guestbook entry and turns a message type into display text.
 */
package guestbook;

import app.data.ThumbnailRenderer;
import me.pou.app_prem.App;

public class GuestbookMessage {

	public int pageIndex, messageType;
	public ThumbnailRenderer author, recipient;
	
	public GuestbookMessage(int pageIndex, int messageType, ThumbnailRenderer author, ThumbnailRenderer recipient) {
		this.pageIndex = pageIndex;
		this.messageType = messageType;
		this.author = author;
		this.recipient = recipient;
	}
	
	public static final String buildText(int messageType, ThumbnailRenderer recipient, App app) {
		// Text comes from the string resource named msg_ plus the type, for example msg_1. Only
		// type 1 has its # replaced by the recipient's game name.
		String text = app.getStringByName("msg_" + messageType);
		return messageType == 1 ? text.replace("#", recipient.gameName) : text;
	}
	
	public final boolean hasValidType() {
		// Valid types run from 1 to 18 inclusive, so 0, negatives and 19 or more are rejected.
		return messageType > 0 && messageType <= 18;
	}

}
