/*
 * Drives the app on Robolectric through buying, wearing and removing face items, checking each by
 * coins, game state and screenshot pixels. Most tests pass one call to Wardrobe.buyWearRemove: a
 * screenshot name, a price, a getter for the worn slot, a colour and a pixel box, whether to check
 * again after a restart, and where to go and what to tap to buy and to remove. The eye-colour and
 * too-few-coins tests script their own steps. Changing back to black selects another colour rather
 * than clearing the slot, and a refused purchase must leave coins and items untouched. Every price
 * check assumes the 5,200 coins that startInBedroom gives.
 */
package me.pou.app_prem.dress;

import static me.pou.app_prem.dress.Wardrobe.CLOSET;
import static me.pou.app_prem.dress.Wardrobe.SHOP;
import static me.pou.app_prem.dress.Wardrobe.buyWearRemove;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.shop.NotEnoughCoinsScreen;
import app.state.GameState;
import me.pou.app_prem.Host;

/**
 * Eyeglasses, eye colours, make-up, masks and facial hair are bought, show on the pet's face (also after
 * a restart), and are taken off in the closet or, for the kinds the closet does not hold, in their shop.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

	/** Black nerdy glasses over the eyes, taken off in their shop (Eyeglasses, Nerdy, Black, Black; Eyeglasses, Remove). */
	@Test
	public void eyeglassesAreBoughtWornAndTakenOff() throws Exception {
		// The box is left, top, right, bottom, so this one scans 240 by 80 = 19,200 pixels, and at
		// least 300 must match the colour; buy and remove are x, y tap pairs followed by the fixed
		// buy button.
		buyWearRemove("dress-glasses", 399, s -> s.eyeglasses.glasses, 0x2b2b2b, new int[] {120, 330, 360, 410}, true,
				SHOP, new int[] {87, 370, 87, 215, 240, 210, 240, 210}, SHOP, 87, 370, 240, 210);
	}

	/** Blue eyes, kept over a restart, and back to the black ones in the closet. */
	@Test
	public void anEyeColourIsBoughtAndChangedBack() throws Exception {
		Host host = Wardrobe.startInBedroom();
		Wardrobe.openClothes(host, false);
		// Three taps: the Eye colours tile, the Blue tile and the buy button at (390, 590), so the
		// balance drops to 4,901.
		Wardrobe.tap(host, 240, 370, 357, 440, 390, 590); // Eye colours, Blue (299 coins), buy
		assertEquals(5200 - 299, host.app.gameState.coins.getCoins());
		host.restart();
		Wardrobe.toBedroom(host);
		// Checked after the restart, so it proves the choice was saved and not only shown.
		assertEquals(6, host.app.gameState.eyeColors.selected.getId());
		int blue = Wardrobe.pixels(host, "dress-eyes", 0x59c0de, 160, 320, 320, 420);
		// The larger count of two shots taken half a second apart is used, so one shot caught
		// mid-blink cannot fail the test.
		host.waitSeconds(0.5); // a blink may have shut the lids for a moment
		assertTrue(Math.max(blue, Wardrobe.pixels(host, "dress-eyes", 0x59c0de, 160, 320, 320, 420)) > 300);
		Wardrobe.openCloset(host, false);
		// The black colour is chosen in the closet with no purchase, so the coins are not checked
		// again.
		Wardrobe.tap(host, 87, 370, 120, 240); // Eye colours, Black
		assertEquals(1, host.app.gameState.eyeColors.selected.getId());
		// A new screenshot name keeps the earlier shots from being overwritten; under 50 matching
		// pixels means the blue is gone.
		assertTrue(Wardrobe.pixels(host, "dress-eyes-black", 0x59c0de, 160, 320, 320, 420) < 50);
	}

	/** Eyelashes: red lashes, taken off in their shop (Eyelashes, the first set, Red; Eyelashes, Remove). */
	@Test
	public void eyelashesAreBoughtWornAndTakenOff() throws Exception {
		// kept is true, so the red lashes must still be drawn in the same box after host.restart()
		// and the walk back to the bedroom.
		buyWearRemove("dress-eyelashes", 49, s -> s.eyelashes.selected, 0xd71e1e, new int[] {100, 320, 380, 410}, true,
				SHOP, new int[] {393, 370, 65, 200, 357, 440}, SHOP, 393, 370, 240, 210);
	}

	/** Eyeliner: rose lines round the eyes, taken off in the closet (Eyeliner, the first kind, Rose; Eyeliner, Remove). */
	@Test
	public void eyelinerIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-eyeliner", 299, s -> s.eyeliners.selected, 0xff0059, new int[] {160, 320, 320, 420}, true,
				SHOP, new int[] {87, 522, 65, 200, 357, 440}, CLOSET, 240, 370, 240, 210);
	}

	/** Eyeshadow: red shadow over the eyes, taken off in its shop (Eyeshadows, Red; Eyeshadows, Remove). */
	@Test
	public void eyeshadowIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-eyeshadow", 349, s -> s.eyeshadow.selected, 0xeb4829, new int[] {160, 310, 320, 400}, true,
				SHOP, new int[] {240, 522, 357, 440}, SHOP, 240, 522, 120, 205);
	}

	/** Lipstick: a rose mouth, taken off in the closet (Lipsticks, Thin, Rose; Lipsticks, none); after a restart the mouth is shut, a thin line. */
	@Test
	public void lipstickIsBoughtWornAndTakenOff() throws Exception {
		// kept is false, so no pixel check runs after a restart; the mouth is only checked while
		// freshly bought and after removal.
		buyWearRemove("dress-lipstick", 99, s -> s.lipsticks.selected, 0xff0059, new int[] {190, 420, 290, 480}, false,
				SHOP, new int[] {393, 522, 65, 200, 357, 440}, CLOSET, 393, 370, 120, 240);
	}

	/** A black mask over the face (Masks, the first kind, Black; Masks, none). */
	@Test
	public void aMaskIsBoughtWornAndTakenOff() throws Exception {
		// The box spans most of the face, 240 by 140 pixels, because the mask covers more than the
		// eyes.
		buyWearRemove("dress-mask", 999, s -> s.masks.selected, 0x2b2b2b, new int[] {120, 300, 360, 440}, true,
				SHOP, new int[] {87, 675, 65, 200, 240, 210}, CLOSET, 87, 522, 120, 240);
	}

	/** Beards: a red patch under the mouth (Beards, Patch, Red; Beards, Remove). */
	@Test
	public void aBeardIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-beard", 299, s -> s.beards.selected, 0xce37b2, new int[] {120, 420, 360, 560}, true,
				SHOP, new int[] {240, 675, 65, 200, 357, 440}, CLOSET, 240, 522, 240, 210);
	}

	/** Mustaches: bought through the closet's shop tile, worn under the eyes and taken off (Mustaches, the shop tile, the first; Mustaches, none). */
	@Test
	public void aMustacheIsBoughtWornAndTakenOff() throws Exception {
		// Bought and removed through the closet, so the on and off steps both open it and start at
		// the same tile; the worn slot is read from mustaches.current, not a selected field.
		buyWearRemove("dress-mustache", 999, s -> s.mustaches.current, 0x5ee055, new int[] {160, 400, 320, 470}, true,
				CLOSET, new int[] {393, 522, 120, 240}, CLOSET, 393, 522, 120, 240);
	}

	/** The same rule in the shops of shop items, such as the mustaches': too few coins buy nothing. */
	@Test
	public void tooFewCoinsBuyNoMustache() {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		// Adding 5,000 to spent leaves 5,200 − 5,000 = 200 coins, short of the 999 price.
		state.coins.spent.add(5000);
		Wardrobe.openCloset(host, false);
		Wardrobe.tap(host, 393, 522, 120, 240, 390, 590); // Mustaches, the shop tile, buy the first (999 coins with 200)
		// A refused purchase shows NotEnoughCoinsScreen as the overlay, and the coins, the worn
		// slot and the owned list stay as they were.
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(200, state.coins.getCoins());
		assertNull(state.mustaches.current);
		assertTrue(state.mustaches.getAvailable().isEmpty());
	}
}
