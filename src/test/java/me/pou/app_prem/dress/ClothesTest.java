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
 * Jobs 19, 20, 21 and 27 to 31: an outfit, a hat, a wig, a headband, neckwear, shoes, a sticker and a body colour are
 * bought in the shop's Clothes list, show on the pet, and are taken off in the bedroom closet.
 */
@RunWith(RobolectricTestRunner.class)
public class ClothesTest {

	/** Job 19: a black coat, drawn on the pet's body with its purple overlay. */
	@Test
	public void anOutfitIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(87, 215); // Outfits
		host.tap(240, 215); // Coats
		host.tap(240, 250); // Black, 799 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 799, state.coins.getCoins());
		assertEquals(821, state.toys.selected.getPlayerLevel());
		assertTrue(Wardrobe.pixels(host, "dress-outfit", 0xb159cc, 80, 440, 400, 600) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(87, 215); // Outfits
		host.tap(87, 215); // Remove
		assertNull(state.toys.selected);
		assertTrue(Wardrobe.pixels(host, "dress-outfit-off", 0xb159cc, 80, 440, 400, 600) < 50);
	}

	/** The rule every wardrobe shop rests on: with too few coins the outfit is not bought and the screen says so. */
	@Test
	public void tooFewCoinsBuyNoOutfit() {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		state.coins.spent.add(5000);
		Wardrobe.openClothes(host, false);
		host.tap(87, 215); // Outfits
		host.tap(240, 215); // Coats
		host.tap(240, 250); // Black, 799 coins with 200
		host.tap(390, 590); // buy
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(200, state.coins.getCoins());
		assertNull(state.toys.selected);
		assertTrue(state.toys.getOwnedItems().isEmpty());
	}

	/** Job 20: a black and white mafia hat on top of the head. */
	@Test
	public void aHatIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(240, 215); // Hats
		host.tap(240, 215); // Mafia
		host.tap(240, 215); // Black-White, 499 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 499, state.coins.getCoins());
		assertTrue(state.blankets.equipped != null);
		assertTrue(Wardrobe.pixels(host, "dress-hat", 0x191919, 140, 190, 340, 265) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(240, 215); // Hats
		host.tap(120, 240); // no hat
		assertNull(state.blankets.equipped);
		assertTrue(Wardrobe.pixels(host, "dress-hat-off", 0x191919, 140, 190, 340, 265) < 50);
	}

	/** Job 21: a black punk wig. */
	@Test
	public void aWigIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(393, 215); // Wigs
		host.tap(87, 215); // Punk
		host.tap(240, 215); // Black, 399 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 399, state.coins.getCoins());
		assertTrue(state.wardrobe.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-wig", 0x2b2b2b, 120, 180, 360, 330) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(393, 215); // Wigs
		host.tap(87, 215); // Remove
		assertNull(state.wardrobe.selected);
		assertTrue(Wardrobe.pixels(host, "dress-wig-off", 0x2b2b2b, 120, 180, 360, 330) < 50);
	}

	/** Job 27: a black headband across the forehead. */
	@Test
	public void aHeadbandIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, false);
		host.tap(393, 675); // Headbands
		host.tap(87, 215); // the first set
		host.tap(240, 210); // Black, 399 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 399, state.coins.getCoins());
		assertTrue(state.pillows.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-headband", 0x2b2b2b, 120, 280, 360, 340) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(87, 675); // Headbands
		host.tap(120, 240); // no headband
		assertNull(state.pillows.selected);
		assertTrue(Wardrobe.pixels(host, "dress-headband-off", 0x2b2b2b, 120, 280, 360, 340) < 50);
	}

	/** Job 28: a black scarf round the neck. */
	@Test
	public void neckwearIsBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, true);
		host.tap(87, 565); // Neckwear
		host.tap(87, 215); // Scarves
		host.tap(87, 215); // Black
		host.tap(240, 240); // Black, 1,499 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 1499, state.coins.getCoins());
		assertTrue(state.pools.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-neckwear", 0x2b2b2b, 140, 430, 340, 510) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(240, 675); // Neckwear
		host.tap(120, 240); // none
		assertNull(state.pools.selected);
		assertTrue(Wardrobe.pixels(host, "dress-neckwear-off", 0x2b2b2b, 140, 430, 340, 510) < 50);
	}

	/** Job 29: white shoes on both feet. */
	@Test
	public void shoesAreBoughtWornAndTakenOff() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, true);
		host.tap(240, 565); // Shoes
		host.tap(87, 215); // the first kind
		host.tap(87, 215); // Black
		host.tap(240, 240); // Brown
		host.tap(240, 210); // White, 1,499 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 1499, state.coins.getCoins());
		assertTrue(state.treats.selected != null);
		assertTrue(Wardrobe.pixels(host, "dress-shoes", 0xc9c9c9, 300, 530, 420, 620) > 300);
		Wardrobe.openCloset(host, false);
		host.tap(393, 675); // Shoes
		host.tap(120, 240); // none
		assertNull(state.treats.selected);
		assertTrue(Wardrobe.pixels(host, "dress-shoes-off", 0xc9c9c9, 300, 530, 420, 620) < 50);
	}

	/** Job 30: a dark sticker on the pet's cheek. */
	@Test
	public void aStickerIsBoughtAppliedAndRemoved() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, true);
		host.tap(393, 565); // Stickers
		host.tap(87, 215); // Shapes
		host.tap(87, 215); // the first shape
		host.tap(240, 200); // Black, 999 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 999, state.coins.getCoins());
		assertTrue(state.beds.selectedSticker != null);
		assertTrue(Wardrobe.pixels(host, "dress-sticker", 0x393939, 250, 370, 400, 500) > 300);
		Wardrobe.openCloset(host, true);
		host.tap(87, 718); // Stickers
		host.tap(120, 240); // none
		assertNull(state.beds.selectedSticker);
		assertTrue(Wardrobe.pixels(host, "dress-sticker-off", 0x393939, 250, 370, 400, 500) < 50);
	}

	/** Job 31: the pet turns green, then brown again (body colours are chosen, not taken off). */
	@Test
	public void aBodyColourIsBoughtAndChangedBack() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, true);
		host.tap(87, 718); // Body colours
		host.tap(87, 330); // Green, 199 coins
		host.tap(390, 590); // buy
		assertEquals(5200 - 199, state.coins.getCoins());
		assertEquals(6, state.pets.selectedBodyColor.getPlayerLevel());
		assertTrue(Wardrobe.pixels(host, "dress-body", 0x40ff40, 80, 280, 400, 500) > 300);
		Wardrobe.openClothes(host, true);
		host.tap(87, 718); // Body colours
		host.tap(120, 205); // Brown, owned
		host.tap(430, 590); // ok
		assertEquals(1, state.pets.selectedBodyColor.getPlayerLevel());
		assertTrue(Wardrobe.pixels(host, "dress-body-off", 0x40ff40, 80, 280, 400, 500) < 50);
	}
}
