package app.lorvazo;

import app.shop.ItemManager;
import app.shop.SavedItem;
import app.shop.ShopSlot;

public class NoseColorOption extends SavedItem{

	public NoseColorOption(ShopSlot slot, ItemManager itemManager){
		super(slot, itemManager);
	}

	public NoseColor getNoseColor(){
		return (NoseColor)gameState;
	}

}
