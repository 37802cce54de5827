package me.pou.app_prem.dress;

import static me.pou.app_prem.dress.Wardrobe.CLOSET;
import static me.pou.app_prem.dress.Wardrobe.CLOSET_BELOW;
import static me.pou.app_prem.dress.Wardrobe.SHOP;
import static me.pou.app_prem.dress.Wardrobe.SHOP_BELOW;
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
 * An outfit, a hat, a wig, a headband, neckwear, shoes, a sticker and a body colour are
 * bought in the shop's Clothes list, show on the pet (also after a restart), and are taken off in the bedroom closet.
 */
@RunWith(RobolectricTestRunner.class)
public class ClothesTest {

	/** A black coat, drawn on the pet's body with its purple overlay (Outfits, Coats, Black; Outfits, Remove). */
	@Test
	public void anOutfitIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-outfit", 799, s -> s.outfits.selected, 0xb159cc, new int[] {80, 440, 400, 600}, true,
				SHOP, new int[] {87, 215, 240, 215, 240, 250}, CLOSET, 87, 215, 87, 215);
	}

	/** An outfit without art of its own: a yellow T-shirt, a plain yellow shape (Outfits, Shirts, T-Shirt, Yellow). */
	@Test
	public void aShirtIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-shirt", 299, s -> s.outfits.selected, 0xffff00, new int[] {80, 440, 400, 600}, true,
				SHOP, new int[] {87, 215, 87, 215, 87, 215, 240, 545}, CLOSET, 87, 215, 87, 215);
	}

	/** The rule every wardrobe shop rests on: with too few coins the outfit is not bought and the screen says so. */
	@Test
	public void tooFewCoinsBuyNoOutfit() {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		state.coins.spent.add(5000);
		Wardrobe.openClothes(host, false);
		Wardrobe.tap(host, 87, 215, 240, 215, 240, 250, 390, 590); // Outfits, Coats, Black (799 coins with 200), buy
		assertTrue(host.view().overlay instanceof NotEnoughCoinsScreen);
		assertEquals(200, state.coins.getCoins());
		assertNull(state.outfits.selected);
		assertTrue(state.outfits.getOwnedItems().isEmpty());
	}

	/** A black and white mafia hat on top of the head (Hats, Mafia, Black-White; Hats, no hat). */
	@Test
	public void aHatIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-hat", 499, s -> s.hats.equipped, 0x191919, new int[] {140, 190, 340, 265}, true,
				SHOP, new int[] {240, 215, 240, 215, 240, 215}, CLOSET, 240, 215, 120, 240);
	}

	/** A black punk wig (Wigs, Punk, Black; Wigs, Remove). */
	@Test
	public void aWigIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-wig", 399, s -> s.wigs.selected, 0x2b2b2b, new int[] {120, 180, 360, 330}, true,
				SHOP, new int[] {393, 215, 87, 215, 240, 215}, CLOSET, 393, 215, 87, 215);
	}

	/** A black headband across the forehead (Headbands, the first set, Black; Headbands, none). */
	@Test
	public void aHeadbandIsBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-headband", 399, s -> s.headbands.selected, 0x2b2b2b, new int[] {120, 280, 360, 340}, true,
				SHOP, new int[] {393, 675, 87, 215, 240, 210}, CLOSET, 87, 675, 120, 240);
	}

	/** A black scarf round the neck (Neckwear, Scarves, Black, Black; Neckwear, none). */
	@Test
	public void neckwearIsBoughtWornAndTakenOff() throws Exception {
		Host host = buyWearRemove("dress-neckwear", 1499, s -> s.necklaces.selected, 0x2b2b2b, new int[] {140, 430, 340, 510}, true,
				SHOP_BELOW, new int[] {87, 565, 87, 215, 87, 215, 240, 240}, CLOSET, 240, 675, 120, 240);
		assertTrue(host.app.gameState.flagE); // the look changed since the restart: the next cloud save sends it
	}

	/** White shoes on both feet (Shoes, the first kind, Black, Brown, White; Shoes, none). */
	@Test
	public void shoesAreBoughtWornAndTakenOff() throws Exception {
		buyWearRemove("dress-shoes", 1499, s -> s.shoes.selected, 0xc9c9c9, new int[] {300, 530, 420, 620}, true,
				SHOP_BELOW, new int[] {240, 565, 87, 215, 87, 215, 240, 240, 240, 210}, CLOSET, 393, 675, 120, 240);
	}

	/** A dark sticker on the pet's cheek (Stickers, Shapes, the first shape, Black; Stickers, none). */
	@Test
	public void aStickerIsBoughtAppliedAndRemoved() throws Exception {
		buyWearRemove("dress-sticker", 999, s -> s.stickers.selectedSticker, 0x393939, new int[] {250, 370, 400, 500}, true,
				SHOP_BELOW, new int[] {393, 565, 87, 215, 87, 215, 240, 200}, CLOSET_BELOW, 87, 718, 120, 240);
	}

	/** The pet turns green, then brown again (body colours are chosen, not taken off). */
	@Test
	public void aBodyColourIsBoughtAndChangedBack() throws Exception {
		Host host = Wardrobe.startInBedroom();
		GameState state = host.app.gameState;
		Wardrobe.openClothes(host, true);
		Wardrobe.tap(host, 87, 718, 87, 330, 390, 590); // Body colours, Green (199 coins), buy
		assertEquals(5200 - 199, state.coins.getCoins());
		assertEquals(6, state.bodyColors.selectedBodyColor.getId());
		assertTrue(Wardrobe.pixels(host, "dress-body", 0x40ff40, 80, 280, 400, 500) > 300);
		Wardrobe.openClothes(host, true);
		Wardrobe.tap(host, 87, 718, 120, 205, 430, 590); // Body colours, Brown (owned), ok
		assertEquals(1, state.bodyColors.selectedBodyColor.getId());
		assertTrue(Wardrobe.pixels(host, "dress-body-off", 0x40ff40, 80, 280, 400, 500) < 50);
	}
}
