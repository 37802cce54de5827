/*
 * Potion shop screen titled with the potions string. It builds one PotionCard for each entry in
 * the game state's potion list.
 */
package app.potions;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class PotionShopScreen extends Screen {

	public PotionShopScreen(App a, GameState s, AppView v, Popup p){
		super(a, s, v, p, true, a.getString(R.string.potions));
	}

	@Override
	public ArrayList<Widget> createItems(){
		ArrayList<Widget> items = new ArrayList<Widget>();
		int l = state.potions.size();
		// Cards follow the list's order, and each element is cast to Potion.
		for(int i = 0; i < l; i++){
			Potion p = (Potion)state.potions.get(i);
			items.add(new PotionCard(this, p));
		}
		return items;
	}

}
