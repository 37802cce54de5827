/*
 * Shop hub button that opens a clothes overlay whose createItems builds one shop button per
 * wardrobe category, all bound to the character fixed at construction. The face items (eyeglasses,
 * eye colours, eyelashes, eyeliner, eyeshadow, masks) each get a state object that pairs the
 * matching GameState collection with character.limbs, the true flag and the character. Shoes and
 * stickers pair only the collection with the character, and the remaining shops take the character
 * directly. Every createItems call makes fresh state objects.
 */
package app.clothes;

import java.util.ArrayList;

import accessories.AccessoryState;
import accessories.EyeglassesButton2;
import alvazo.HeadbandMenuButton;
import app.costume.OutfitsButton;
import app.elrorix.EyelashCategoryButton;
import app.elrorix.EyelashSession;
import app.eyes.EyeColorState;
import app.eyes.EyeColorsButton;
import app.hats.HatsButton;
import app.lanvidex.LipstickShopButton;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shoes.ShoeSaveState;
import app.shoes.ShoesButton;
import app.shop2.ShopButton;
import app.shop2.ShopView;
import app.sticker.StickerSession;
import app.sticker.StickersButton;
import app.wig.WigsButton;
import bodycolor.BodyColorMenuItem;
import calratia.EvlevoOpener;
import daltavan.DaltavanButton;
import eyeshadow.EyeshadowCategoryButton;
import eyeshadow.EyeshadowState;
import mask.MaskSession;
import mask.MasksButton;
import me.pou.app_prem.App;
import physics.Character;
import sound.SoundEffects;
import veltaza.EyelinerButton;
import veltaza.EyelinerState;

/**
 * The shop hub's entry to the clothes: opens a list of every wardrobe shop, each dressing this
 * character. The face items are tried on its face parts.
 */
public class ClothesButton extends ShopButton {

	/**
	 * The character every listed shop dresses; set once and read inside the anonymous Screen.
	 */
	private Character character;

	public ClothesButton(ShopView screen, Character character) {
		super(screen, "clothes");
		this.character = character;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// state and screen come from ShopButton; the new Screen becomes the view's overlay.
		view.setOverlay(new Screen(app, state, view, screen, true, App.getStringByName("clothes")) {
			@Override
			protected ArrayList<Widget> createItems() {
				ArrayList<Widget> widgets = new ArrayList<Widget>();
				widgets.add(new OutfitsButton(this, character));
				widgets.add(new HatsButton(this, character));
				widgets.add(new WigsButton(this, character));
				// Each face state gets the same true flag and the limbs, so its items are tried on
				// the face parts.
				widgets.add(new EyeglassesButton2(this, new AccessoryState(state.eyeglasses, character.limbs, true, character)));
				widgets.add(new EyeColorsButton(this, new EyeColorState(state.eyeColors, character.limbs, true, character)));
				widgets.add(new EyelashCategoryButton(this, new EyelashSession(state.eyelashes, character.limbs, true, character)));
				widgets.add(new EyelinerButton(this, new EyelinerState(state.eyeliners, character.limbs, true, character)));
				widgets.add(new EyeshadowCategoryButton(this, new EyeshadowState(state.eyeshadow, character.limbs, true, character)));
				widgets.add(new LipstickShopButton(this, character));
				widgets.add(new MasksButton(this, new MaskSession(state.masks, character.limbs, true, character)));
				widgets.add(new EvlevoOpener(this, character));
				widgets.add(new HeadbandMenuButton(this, character));
				widgets.add(new DaltavanButton(this, character));
				// Shoes and stickers get no limbs, only their saved collection and the character.
				widgets.add(new ShoesButton(this, new ShoeSaveState(state.shoes, character)));
				widgets.add(new StickersButton(this, new StickerSession(state.stickers, character)));
				widgets.add(new BodyColorMenuItem(this, character));
				return widgets;
			}
		});
	}
}
