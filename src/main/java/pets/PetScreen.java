/*
 * The pet's customisation menu, listing the kind picker and one button per feature in display
 * order.
 */
package pets;

import java.util.ArrayList;

import app.elrorix.EyelashCategoryButton;
import app.elrorix.EyelashSession;
import app.eyes.EyeColorState;
import app.eyes.EyeColorsButton;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.ixvezo.FeetColorsButton;
import app.lorvazo.NoseColorButton;
import app.state.GameState;
import accessories.AccessoryState;
import accessories.EyeglassesButton2;
import veltaza.EyelinerButton;
import veltaza.EyelinerState;
import eyeshadow.EyeshadowCategoryButton;
import eyeshadow.EyeshadowState;
import mask.MaskSession;
import mask.MasksButton;
import evverel.EvveRelButton;
import obmelor.ObmeLorButtonState;
import physics.Character;
import preview.PanelView;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

public class PetScreen extends Screen
{
	/**
	 * A preview panel that shadows Screen's GameState field; its inventory feeds every feature
	 * state.
	 */
	private PanelView state;
	private  PetInstance pet;

	public PetScreen(App a_app, GameState a_state, AppView a_view,
			Popup a_parent, PanelView a_preview)
	{
		super(a_app, a_state, a_view, a_parent, true, a_app.getString(R.string.pet));
		// The pet is read once here. PetButton sets pets.pet before opening this screen, so the
		// newly chosen pet is shown.
		this.pet = a_state.pets.pet;
		this.state = a_preview;
	}

	@Override
	protected ArrayList<Widget> createItems()
	{
		// The character is known only on the outside view; elsewhere the feature states get null.
		Character actor = (this.view instanceof OutsideView) ?
				((OutsideView)this.view).pou : null;

		// One selection with owned = false is shared by the EvveRel, ObmeLor, nose and feet
		// buttons.
		PetSelection session = new PetSelection(this.pet, false,
				this.state, actor);

		ArrayList<Widget> widgets = new ArrayList<>();

		//Add the kind selector
		widgets.add(new PetKindButton(this, this.state));

		//Add other sessions
		widgets.add(new EvveRelButton(this, session));
		widgets.add(new ObmeLorButtonState(this, session));
		// Each of these features gets its own state, wrapping the pet's module with the preview's
		// inventory, free-box flag false and the same character.
		widgets.add(new EyeColorsButton(this, new EyeColorState(this.pet.getHatModule(),
				this.state.inventory, false, actor)));
		widgets.add(new EyelashCategoryButton(this, new EyelashSession(this.pet.getBallModule(),
				this.state.inventory, false, actor)));
		widgets.add(new EyelinerButton(this, new EyelinerState(this.pet.getBedModule(),
				this.state.inventory, false, actor)));
		widgets.add(new EyeshadowCategoryButton(this, new EyeshadowState(this.pet.getFoodModule(),
				this.state.inventory, false, actor)));
		widgets.add(new EyeglassesButton2(this, new AccessoryState(this.pet.getGlassesModule(),
				this.state.inventory, false, actor)));
		widgets.add(new MasksButton(this, new MaskSession(this.pet.getTrickModule(),
				this.state.inventory, false, actor)));
		widgets.add(new NoseColorButton(this, session));
		widgets.add(new FeetColorsButton(this, session));
		return widgets;
	}
}
