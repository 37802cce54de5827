/*
 * Top level of the lamp menu, titled with the lamps string. It offers one category button for
 * round lamps (100) and one for specials (200), the same ids LampItem.categoryName names.
 */
package app.lamp;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.state.GameState;

public class LampListScreen extends Screen
{
	/**
	 * Costruttore
	 * 
	 * @param sp Gestore
	 */
	public LampListScreen(App sp, GameState sb,AppView v, Popup p)
	{
		super(sp,sb,v,p,true,sp.getString(R.string.lamps));
	}
	
	/**
	 * Costruire gli articoli
	 */
	@Override
	public ArrayList<Widget> createItems()
	{
		ArrayList<Widget> sh= new ArrayList<Widget>();
				sh.add(new LampCategoryButton(this,100));
				sh.add(new LampCategoryButton(this,200));
		return sh;
	}
}
