/*
 * Checks the guestbook: paging through messages, opening a message's author, and writing in that
 * author's guestbook. Ann fills Bob's guestbook through direct calls. Bob reaches it through the
 * phone in the garden and signs in. He follows the newest message to Ann's room and then to her
 * guestbook, where he posts. Ann's own read of her guestbook confirms what the server stored.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import guestbook.GuestbookScreen;
import guestbook.LoadMoreButton;
import guestbook.MessageTypeScreen;
import guestbook.MessageView;
import guestbook.NewMessageButton;
import me.pou.app_prem.Host;
import me.pou.app_prem.outside.FriendOutsideView;
import me.pou.app_prem.room.FriendRoomView;

@RunWith(RobolectricTestRunner.class)
public class GuestbookTest {

	@After
	public void tearDown() {
		Online.stop();
	}

	@Test
	public void readPagesOpenTheAuthorAndWriteInTheirGuestbook() throws Exception {
		Host host = Online.start();
		Online.player("Bob", "bob@x.example", "secret");
		String ann = Online.player("Ann", "ann@x.example", "pw");
		// Eleven messages, types 1 to 11, are one more than a page of ten.
		for (int type = 1; type <= 11; type++)
			Online.call(ann, "POST", "/profiles/1/guestbook", "{\"type\":" + type + "}");

		host.tap(440, 40); // Info
		host.tap(90, 610); // Go outside
		host.tap(50, 740); // the phone
		host.tap(86, 380); // Guestbook
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof GuestbookScreen);
		assertEquals(11, Online.rows(host).size()); // ten messages, then load more
		assertTrue(Online.rows(host).get(10) instanceof LoadMoreButton);
		Online.tapLastRow(host);
		// The second page holds one message. That message replaces the LoadMoreButton, so the
		// count stays 11 but the last row becomes a MessageView.
		Online.waitFor(host, () -> Online.rows(host).size() == 11 && Online.rows(host).get(10) instanceof MessageView);

		// Two downward drags scroll the list back to the top, so the first row sits at y 205.
		host.drag(240, 300, 240, 700);
		host.drag(240, 300, 240, 700);
		host.tap(240, 205); // the newest message's author: Ann
		Online.waitFor(host, () -> host.view() instanceof FriendRoomView);
		host.tap(240, 740); // the door
		Online.waitFor(host, () -> host.view() instanceof FriendOutsideView);
		host.tap(440, 780); // Ann's guestbook
		Online.waitFor(host, () -> host.view().overlay instanceof GuestbookScreen);
		// In someone else's guestbook, the first row is the button for a new message.
		assertTrue(Online.rows(host).get(0) instanceof NewMessageButton);
		host.tap(240, 205); // New message
		assertTrue(host.view().overlay instanceof MessageTypeScreen);
		host.tap(240, 305); // the second kind
		// Two rows: the new message button plus the message just posted.
		Online.waitFor(host, () -> host.view().overlay instanceof GuestbookScreen && Online.rows(host).size() == 2);

		// Ann's guestbook is profile 2. Type 2 matches the second kind Bob picked, and the author
		// is Bob's nickname.
		JSONObject sent = Online.call(ann, "GET", "/profiles/2/guestbook?page=0", null).getJSONArray("items").getJSONObject(0);
		assertEquals(2, sent.getInt("type"));
		assertEquals("Bob", sent.getJSONObject("author").getString("nickname"));
	}
}
