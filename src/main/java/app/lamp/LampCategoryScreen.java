/*
 * Lists each lamp of one category as a LampButton row, titled with LampItem.categoryName for that
 * number.
 */
package app.lamp;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.shop.ShopItem;

import app.state.GameState;

public class LampCategoryScreen extends Screen
{
	private int category;
	
	/**
	 * Costruttore
	 * 
	 * @param sp Gestore
	 */
	public LampCategoryScreen(App sp, GameState sb,AppView v, Popup p, int c)
	{
		super(sp,sb,v,p,true,LampItem.categoryName(c));
		category=c;
	}
	
	/**
	 * Costruisce gli elementi
	 */
	@Override
	public ArrayList<Widget> createItems()
	{
		// Ottieni lamps in categoria
		final ArrayList<Widget> l= new ArrayList<Widget>();
		ArrayList<ShopItem> p=state.lamps.findByGroup(category);
		for(ShopItem lamp: p)
		{
			l.add(new LampButton(this,(LampItem)lamp));
		}
		
		// Previews load on a separate thread, so the list returns at once and rows fill in later.
		// The cast relies on l holding only LampButtons.
		new Thread()
		{
			@Override
			public void run()
			{
				for(Widget w: l)
				{
					((LampButton)w).refreshImage();
				}
			}
		}.start();
		
		return l;
	}
}
