/*
 * One test walks the shop hub: into a sub-shop and back, a jump to another room's section, then
 * out to OutsideView and back into RoomView. After each move it checks both the host's current
 * view and its overlay. ShopView is expected as the overlay after both view changes.
 */
package me.pou.app_prem.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.goals.GoalList;
import app.hats.HatListView;
import app.shop2.ShopView;
import me.pou.app_prem.Host;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class ShopHubTest {

	/**
	 * The shop opened in the kitchen lists the rooms' shops (Clothes, Showers...) and a door out;
	 * outside it reopens with the outside shops (Playground...) and a door back in.
	 */
	@Test
	public void shopHubOpensInTheRoomAndOutside() {
		Host host = new Host();
		host.start();
		host.button(2);
		host.tap(420, 720); // Shop
		assertTrue(host.view().overlay instanceof ShopView);

		host.tap(393, 215); // Clothes: the wardrobe's shops
		host.tap(240, 215); // Hats
		assertTrue(host.view().overlay instanceof HatListView);
		// Two backs: one out of the hat list, then one out of the Clothes group, back to the hub.
		host.tap(55, 125);
		host.tap(55, 125);
		assertTrue(host.view().overlay instanceof ShopView);

		host.tap(240, 370); // Showers, in the bathroom
		// Choosing Showers moves the RoomView to section 2.
		assertEquals(2, ((RoomView) host.view()).getSection());
		host.tap(55, 50);

		host.tap(393, 520); // Outside
		assertTrue(host.view() instanceof OutsideView);
		assertTrue(host.view().overlay instanceof ShopView);
		host.tap(393, 370); // Playground
		host.tap(85, 215); // Goals
		assertTrue(host.view().overlay instanceof GoalList);
		// Two backs: one out of the goal list, then one out of the Playground group.
		host.tap(55, 125);
		host.tap(55, 125);

		// The spot that read Outside indoors reads Inside here and returns to RoomView, with the
		// hub still open over it.
		host.tap(393, 520); // Inside
		assertTrue(host.view() instanceof RoomView);
		assertTrue(host.view().overlay instanceof ShopView);
	}
}
