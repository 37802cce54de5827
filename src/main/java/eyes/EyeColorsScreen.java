/*
 * Lists one EyeColorItem for each owned eye colour. Inside a RoomView it also appends an
 * EyeColorsButton, which opens the full eye colours menu.
 */
package eyes;

import java.util.ArrayList;

import app.eyes.EyeColorOption;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.room.RoomView;
import physics.Character;

public class EyeColorsScreen extends Screen {

	private Character pou;

	public EyeColorsScreen(App app, GameState gameState, AppView view, Popup parent, Character pou) {
		super(app, gameState, view, parent, true, app.getString(me.pou.app_prem.R.string.eye_colors));
		this.pou = pou;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<>();
		
		for (PurchasableItem slot : state.eyeColors.getOwnedItems()) {
			// Every owned item in state.eyeColors must be an EyeColorOption, or this cast throws.
			EyeColorOption eyeColor = (EyeColorOption)slot;
			
			items.add(new EyeColorItem(this, eyeColor, pou));
		}
		
		// The extra button is added only when the view is a RoomView, and it always comes after
		// the owned colours.
		if (view instanceof RoomView) {
			items.add(new EyeColorsButton(this, pou));
		}
		
		return items;
	}
}
