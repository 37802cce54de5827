/*
 * Checks a visit to a friend's room. Ann likes Bob through a direct call, and Bob signs in and
 * opens her card from Friends who like me. The server should record Bob as Ann's visitor and
 * register his like. Playing ball in her room should raise Bob's own pet's fun. Going out through
 * the door and home should bring back Bob's room with the app's own GameState.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.friends.FriendsListView;
import friends.FriendsSelectScreen;
import graphics.TextLabel;
import me.pou.app_prem.Host;
import me.pou.app_prem.outside.FriendOutsideView;
import me.pou.app_prem.room.FriendRoomView;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

	@After
	public void tearDown() {
		Online.stop();
	}

	@Test
	public void visitAFriendLikeThemPlayBallAndGoHome() throws Exception {
		Host host = Online.start();
		Online.player("Bob", "bob@x.example", "secret");
		String ann = Online.player("Ann", "ann@x.example", "pw");
		// Bob is profile 1, so this like puts Ann first in his Friends who like me list.
		Online.call(ann, "POST", "/profiles/1/like", "{\"like\":true}");

		host.tap(440, 40); // Info
		host.tap(240, 460); // Friends
		Online.signIn(host, "secret", "bob@x.example");
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsSelectScreen);
		host.tap(240, 405); // Friends who like me
		Online.waitFor(host, () -> host.view().overlay instanceof FriendsListView);
		host.tap(240, 205); // Ann's card
		Online.waitFor(host, () -> host.view() instanceof FriendRoomView);
		// Opening Ann's room records Bob as the latest visitor of profile 2.
		assertEquals("Bob", Online.call(ann, "GET", "/profiles/2/visitors?page=0", null).getJSONArray("items").getJSONObject(0).getString("nickname"));

		host.tap(64, 735); // the star: like Ann
		// The label turns to x1 once the like is counted. The server then reports one like on
		// Ann's account.
		Online.waitFor(host, () -> ((TextLabel) Online.field(host.view(), "friendIdLabel")).text.equals("x1"));
		assertEquals(1, Online.call(ann, "GET", "/account", null).getInt("likes"));

		// The ball is thrown in Ann's room, yet the fun checked is the app's own GameState.
		double fun = host.app.gameState.fun;
		host.drag(412, 735, 200, 300); // throw the ball
		host.waitSeconds(1);
		assertTrue(host.app.gameState.fun > fun);

		host.tap(240, 740); // the door: Ann's garden
		Online.waitFor(host, () -> host.view() instanceof FriendOutsideView);
		host.tap(55, 50); // home
		Online.waitFor(host, () -> host.view() instanceof RoomView);
		// Back home, the room view holds the app's own GameState instance, not a state loaded for
		// the visit.
		assertSame(host.app.gameState, Online.field(host.view(), "gameState"));
	}
}
