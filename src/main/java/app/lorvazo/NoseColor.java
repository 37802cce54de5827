package app.lorvazo;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.util2.ResistorColors;
import pets.AbstractPetKind;

import me.pou.app_prem.App;

/**
 * Shop slot for one nose color. Its index is the slot's progress value and picks both the color
 * and the name.
 */
public class NoseColor extends ShopSlot{

	public NoseColor(int index){
		super(null, index);
	}

	@Override
	public int getType(){
		return 42;
	}

	@Override
	public int getPriceFor(PurchasableItem item){
		return ((AbstractPetKind)item.itemData.player.gameState).getHeight();
	}

	@Override
	public int getRewardFor(PurchasableItem item){
		return item.itemData.player.getLevelRequirement();
	}

	public int getColor(){
		return ResistorColors.colorOf(getIndex()) - 16777216;
	}

	public int getIndex(){
		return getProgress();
	}

	public String getColorName(){
		return App.getStringByName(ResistorColors.getColorKey(getIndex()));
	}

}
