/*
 * Saved eyeshadow entry whose slot is an EyeshadowOption; getEyeshadow casts the slot back to that
 * type to read its color and name.
 */
package eyeshadow;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class EyeshadowCell extends SavedItem {

	public EyeshadowCell(ShopSlot gameState,ItemManager manager) {
		super(gameState,manager);
	}
	public EyeshadowOption getEyeshadow(){
	    	return (EyeshadowOption)gameState;
	}

	

 	
}
