/*
 * Builds the bedroom closet's list of entries. The constructor titles the screen with the closet
 * string and keeps the character. createItems returns a fresh list of thirteen category entries,
 * each given this screen and that same character, so every category opens against the pet being
 * dressed.
 */
package outfit;

import java.util.ArrayList;

import app.eyeliner.EyelinerShopButton;
import app.headband.HeadbandCategoryButton;
import app.lipstick.LipstickCategory;
import app.menu.masks.MasksButton;
import app.mustache.MustacheCategoryButton;
import app.outfit.menu.OutfitsButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shoes2.ShoesButton;
import app.state.GameState;
import app.stickers.StickerCategoryButton;
import customize.DaltavanSlot;
import evlevo.EvlevoButton;
import eyes.EyeColorsOpener;
import hats.HatCategoryButton;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;
import physics.Character;
import wigs.WigsButton;

/**
 * The bedroom closet: one entry per kind of owned clothes, each listing what the pet owns to wear
 * or take off.
 */
public class PlaceholderEgg extends Screen {

	/**
	 * Passed to every entry, so each entry acts on the same character.
	 */
	private Character character;

	public PlaceholderEgg(App app, GameState state, RoomView view, Popup parent, Character character) {
		// The closet string becomes the screen's title.
		super(app, state, view, parent, true, app.getString(R.string.closet));
		this.character = character;
	}

	@Override
	protected ArrayList<Widget> createItems() {
		// Each call builds a new list, with the entries added in this order.
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		widgets.add(new OutfitsButton(this, character));
		widgets.add(new HatCategoryButton(this, character));
		widgets.add(new WigsButton(this, character));
		widgets.add(new EyeColorsOpener(this, character));
		widgets.add(new EyelinerShopButton(this, character));
		widgets.add(new LipstickCategory(this, character));
		widgets.add(new MasksButton(this, character));
		widgets.add(new EvlevoButton(this, character));
		widgets.add(new MustacheCategoryButton(this, character));
		widgets.add(new HeadbandCategoryButton(this, character));
		widgets.add(new DaltavanSlot(this, character));
		widgets.add(new ShoesButton(this, character));
		widgets.add(new StickerCategoryButton(this, character));
		return widgets;
	}
}
