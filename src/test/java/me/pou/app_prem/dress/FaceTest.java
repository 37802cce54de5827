package me.pou.app_prem.dress;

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
 * Jobs 22 to 26: eyeglasses, eye colours, make-up, masks and facial hair are bought, show on the pet's face, and
 * are taken off in the closet or, for the kinds the closet does not hold, in their shop.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

	/** Job 22: black nerdy glasses over the eyes, taken off in their shop. */
	@Test
	public void eyeglassesAreBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(87, 370); // Eyeglasses
		host.tap(87, 215); // Nerdy
		host.tap(240, 210); // Black
		host.tap(240, 210); // Black, 399 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 399, state.coins.getCoins());
		assertTrue(state.tools.glasses != null);
		assertTrue(Wardrobe.pixels(host, "dress-glasses", 0x2b2b2b, 120, 330, 360, 410) > 300);
		Wardrobe.openClothes(host, false);
		host.tap(87, 370); // Eyeglasses
		host.tap(240, 210); // Remove
		assertNull(state.tools.glasses);
		assertTrue(Wardrobe.pixels(host, "dress-glasses-off", 0x2b2b2b, 120, 330, 360, 410) < 50);
	}

	/** Job 23: blue eyes, and back to the black ones in the closet. */
	@Test
	public void anEyeColourIsBoughtAndChangedBack() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(240, 370); // Eye colours
		host.tap(357, 440); // Blue, 299 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 299, state.coins.getCoins());
		assertEquals(6, state.plants.selected.getPlayerLevel());
		int blue = Wardrobe.pixels(host, "dress-eyes", 0x59c0de, 160, 320, 320, 420);
		host.waitSeconds(0.5); // a blink may have shut the lids for a moment
		blue = Math.max(blue, Wardrobe.pixels(host, "dress-eyes", 0x59c0de, 160, 320, 320, 420));
		assertTrue(blue > 300);
		Wardrobe.openCloset(host, false);
		host.tap(87, 370); // Eye colours
		host.tap(120, 240); // Black
		assertEquals(1, state.plants.selected.getPlayerLevel());
		assertTrue(Wardrobe.pixels(host, "dress-eyes-black", 0x59c0de, 160, 320, 320, 420) < 50);
	}

	/** Job 24, eyelashes: red lashes, taken off in their shop. */
	@Test
	public void eyelashesAreBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(393, 370); // Eyelashes
		host.tap(65, 200); // the first set
		host.tap(357, 440); // Red, 49 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 49, state.coins.getCoins());
		assertTrue(state.seeds.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-eyelashes", 0xd71e1e, 100, 320, 380, 410) > 300);
		Wardrobe.openClothes(host, false);
		host.tap(393, 370); // Eyelashes
		host.tap(240, 210); // Remove
		assertNull(state.seeds.selected);
		assertTrue(Wardrobe.pixels(host, "dress-eyelashes-off", 0xd71e1e, 100, 320, 380, 410) < 50);
	}

	/** Job 24, eyeliner: rose lines round the eyes, taken off in the closet. */
	@Test
	public void eyelinerIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(87, 522); // Eyeliner
		host.tap(65, 200); // the first kind
		host.tap(357, 440); // Rose, 299 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 299, state.coins.getCoins());
		assertTrue(state.closet.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-eyeliner", 0xff0059, 160, 320, 320, 420) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(240, 370); // Eyeliner
		host.tap(240, 210); // Remove
		assertNull(state.closet.selected);
		assertTrue(Wardrobe.pixels(host, "dress-eyeliner-off", 0xff0059, 160, 320, 320, 420) < 50);
	}

	/** Job 24, eyeshadow: red shadow over the eyes, taken off in its shop. */
	@Test
	public void eyeshadowIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(240, 522); // Eyeshadows
		host.tap(357, 440); // Red, 349 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 349, state.coins.getCoins());
		assertTrue(state.eyeshadow.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-eyeshadow", 0xeb4829, 160, 310, 320, 400) > 300);
		Wardrobe.openClothes(host, false);
		host.tap(240, 522); // Eyeshadows
		host.tap(120, 205); // Remove
		assertNull(state.eyeshadow.selected);
		assertTrue(Wardrobe.pixels(host, "dress-eyeshadow-off", 0xeb4829, 160, 310, 320, 400) < 50);
	}

	/** Job 24, lipstick: a rose mouth, taken off in the closet. */
	@Test
	public void lipstickIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(393, 522); // Lipsticks
		host.tap(65, 200); // Thin
		host.tap(357, 440); // Rose, 99 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 99, state.coins.getCoins());
		assertTrue(state.lanvidex.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-lipstick", 0xff0059, 190, 420, 290, 480) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(393, 370); // Lipsticks
		host.tap(120, 240); // none
		assertNull(state.lanvidex.selected);
		assertTrue(Wardrobe.pixels(host, "dress-lipstick-off", 0xff0059, 190, 420, 290, 480) < 50);
	}

	/** Job 25: a black mask over the face. */
	@Test
	public void aMaskIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(87, 675); // Masks
		host.tap(65, 200); // the first kind
		host.tap(240, 210); // Black, 999 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 999, state.coins.getCoins());
		assertTrue(state.baths.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-mask", 0x2b2b2b, 120, 300, 360, 440) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(87, 522); // Masks
		host.tap(120, 240); // none
		assertNull(state.baths.selected);
		assertTrue(Wardrobe.pixels(host, "dress-mask-off", 0x2b2b2b, 120, 300, 360, 440) < 50);
	}

	/** Job 26, beards: a red patch under the mouth. */
	@Test
	public void aBeardIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(240, 675); // Beards
		host.tap(65, 200); // Patch
		host.tap(357, 440); // Red, 299 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 299, state.coins.getCoins());
		assertTrue(state.hats.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-beard", 0xce37b2, 120, 420, 360, 560) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(240, 522); // Beards
		host.tap(240, 210); // Remove
		assertNull(state.hats.selected);
		assertTrue(Wardrobe.pixels(host, "dress-beard-off", 0xce37b2, 120, 420, 360, 560) < 50);
	}

	/** Job 26, mustaches: bought through the closet's shop tile, worn under the eyes and taken off. */
	@Test
	public void aMustacheIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openCloset(host, false);
		host.tap(393, 522); // Mustaches
		host.tap(120, 240); // the shop tile
		host.tap(390, 590); // buy the first, 999 coins
		assertEquals(5200 - 999, state.coins.getCoins());
		assertEquals(101, state.mustaches.current.index);
		assertTrue(Wardrobe.pixels(host, "dress-mustache", 0x5ee055, 160, 400, 320, 470) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(393, 522); // Mustaches
		host.tap(120, 240); // none
		assertNull(state.mustaches.current);
		assertTrue(Wardrobe.pixels(host, "dress-mustache-off", 0x5ee055, 160, 400, 320, 470) < 50);
	}

	/** The same rule in the shops of shop items, such as the mustaches': too few coins buy nothing. */
	@Test
	public void tooFewCoinsBuyNoMustache() {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		state.coins.spent.add(5000);
		Wardrobe.openCloset(host, false);
		host.tap(393, 522); // Mustaches
		host.tap(120, 240); // the shop tile
		host.tap(390, 590); // buy the first, 999 coins with 200
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(200, state.coins.getCoins());
		assertNull(state.mustaches.current);
		assertTrue(state.mustaches.getAvailable().isEmpty());
	}
}
