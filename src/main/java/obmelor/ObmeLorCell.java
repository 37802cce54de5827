package obmelor;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class ObmeLorCell extends SavedItem {
	public ObmeLorCell(ShopSlot gameState,ItemManager manager) {
		super(gameState,manager);
	}
	/**
	 * The cast holds because the pet head wardrobe builds cells only from ObmeLorOption slots.
	 */
	public ObmeLorOption getHead(){
	    	return (ObmeLorOption)gameState;
	}

	

 	
}
