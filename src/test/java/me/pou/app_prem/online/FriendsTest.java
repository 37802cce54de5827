/*
 * Checks that the friend lists page through the server's answers ten at a time. Other players are
 * set up through direct HTTP calls: twelve like Bob and open his profile, and Bob likes two of
 * them. Bob then signs in from the Info panel and opens each list. Row counts from Online.rows
 * show whether a load-more row is present.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.friends.FriendCard;
import app.friends.FriendsListView;
import app.friends.LoadMoreItem;
import friends.FriendsSelectScreen;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@After
	public void tearDown() {
		Online.stop();
	}

	@Test
	public void listsOfFriendsAndVisitorsLoadPageByPage() throws Exception {
		Host host = Online.start();
		// Bob is created first, and the calls below treat him as profile 1. The twelve players
		// after him are then 2 to 13.
		String bob = Online.player("Bob", "bob@x.example", "secret");
		// twelve players like Bob and came to see him; he likes two of them
		for (int i = 1; i <= 12; i++) {
			String friend = Online.player("F" + i, "f" + i + "@x.example", "pw");
			Online.call(friend, "POST", "/profiles/1/like", "{\"like\":true}");
			// Each player's GET of Bob's profile is what puts them among his visitors.
			Online.call(friend, "GET", "/profiles/1", null);
		}
		Online.call(bob, "POST", "/profiles/2/like", "{\"like\":true}");
		Online.call(bob, "POST", "/profiles/3/like", "{\"like\":true}");

		host.tap(440, 40); // Info
		host.tap(240, 460); // Friends
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsSelectScreen);

		host.tap(240, 305); // Friends I like
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsListView);
		// Two liked players is fewer than a page, so the second row is a card and there is no
		// load-more row.
		assertEquals(2, Online.rows(host).size());
		assertTrue(Online.rows(host).get(1) instanceof FriendCard);
		host.back();

		host.tap(240, 405); // Friends who like me: ten, then load more
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsListView);
		// Twelve likers overflow one page: 10 cards plus a LoadMoreItem make 11 rows. Loading the
		// next page replaces that item with the last 2 cards, for 12.
		assertEquals(11, Online.rows(host).size());
		assertTrue(Online.rows(host).get(10) instanceof LoadMoreItem);
		Online.tapLastRow(host);
		Online.waitFor(host, () -> Online.rows(host).size() == 12);
		assertTrue(Online.rows(host).get(11) instanceof FriendCard); // no more pages
		host.back();

		host.tap(240, 505); // Visitors
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsListView);
		// Visitors are also twelve, so the same second page brings the list to 12 rows.
		Online.tapLastRow(host);
		Online.waitFor(host, () -> Online.rows(host).size() == 12);
	}
}
