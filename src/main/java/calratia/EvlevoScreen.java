/*
 * Top-level beard list: an optional remove button, then one BeardFamilyButton for each family
 * supplied by the catalog.
 */
package calratia;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import physics.Character;

public class EvlevoScreen extends Screen {
	
	private Character pou; 
	private boolean allowRemove;
	
	public EvlevoScreen(App app, GameState state, AppView view, Popup parent, boolean allowRemove, Character pou) {
		super(app, state, view, parent, true, app.getString(R.string.evlevo));
		this.allowRemove = allowRemove;
		this.pou = pou;
	}
	
	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> widgets = new ArrayList<>();
		
		if (allowRemove) {
			// The remove button appears only when removal is allowed and a beard is selected; when
			// present it is the first widget.
			if (state.beards.selected != null) {
				widgets.add(new RemoveBeardButton(this, pou));
			}
		}
		
		// Families come from the catalog's getSubCategories on each build. Each one must be a
		// BeardFamily or the cast throws.
		for(ItemCategory group : state.beards.app.getSubCategories()) {
			BeardFamily family = (BeardFamily)group;
			BeardFamilyButton button = new BeardFamilyButton(this, family, pou);
			widgets.add(button);
		}
		
		return widgets;
	}
}
