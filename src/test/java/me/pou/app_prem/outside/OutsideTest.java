package me.pou.app_prem.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop2.ShopView;
import me.pou.app_prem.Host;
import me.pou.app_prem.room.RoomView;

@RunWith(RobolectricTestRunner.class)
public class OutsideTest {

	@Test
	public void doorsAndInfoPanelLeadOutsideAroundTheAreasAndBackIn() throws Exception {
		Host host = new Host();
		host.start();
		host.button(2); // no nickname
		host.app.birthYear = 2000;
		host.tap(150, 125); // previous room: the hall
		host.tap(60, 690); // its door
		OutsideView out = (OutsideView) host.view();
		assertEquals(3, out.getSection()); // the flowers start withered: the garden
		host.tap(330, 125); // next: the playground, at the goal
		assertEquals(4, out.getSection());
		assertEquals(1, host.app.lastPlayerScore);
		host.tap(450, 445); // the side arrow: the pool
		assertEquals(2, host.app.lastPlayerScore);
		host.drag(300, 300, 150, 300); // a swipe shorter than half the width does nothing
		assertEquals(4, out.getSection());
		host.drag(420, 300, 60, 300); // a long one goes on: the garage
		assertEquals(5, out.getSection());
		host.tap(330, 125); // next: the house
		host.shot("outside-house");
		assertEquals(1, out.getSection());
		host.tap(240, 700); // the house door
		assertTrue(host.view() instanceof RoomView);

		host.button(1); // the kitchen's welcome
		host.tap(425, 50); // the pet icon: Info panel
		host.tap(240, 450); // Go outside
		assertTrue(host.view() instanceof OutsideView);
		host.back();
		assertTrue(host.view() instanceof RoomView);

		host.button(1);
		host.tap(420, 720); // Shop
		host.tap(394, 522); // the door outside
		assertTrue(host.view() instanceof OutsideView);
		assertTrue(host.view().overlay instanceof ShopView);
		host.tap(394, 522); // and the door inside
		assertTrue(host.view() instanceof RoomView);
		assertTrue(host.view().overlay instanceof ShopView);
	}
}
