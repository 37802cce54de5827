/*
 * Screen listing the food subcategories. createItems builds one FoodButton for each sub-category
 * of the food catalog, casting each to FoodCategory and keeping catalog order. The title comes
 * from the food string resource.
 */
package app.food;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.state.GameState;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class FoodScene extends Screen{

	public FoodScene(App app, GameState state, AppView view, Popup parent){
		super(app, state, view, parent, true, app.getString(R.string.food));
	}

	@Override
	protected ArrayList<Widget> createItems(){
		ArrayList<Widget> list = new ArrayList<Widget>();
		for (ItemCategory slot: state.foods.app.getSubCategories())
			list.add(new FoodButton(this, (FoodCategory)slot));
		return list;
	}

}
