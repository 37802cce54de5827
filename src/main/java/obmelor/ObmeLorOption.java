/*
 * One pet head color slot. Its price is the pet kind's rarity and its reward is the pet's level
 * requirement, both read from the owning player's item.
 */
package obmelor;

import app.shop.PurchasableItem;
import app.shop.ShopSlot;

import app.util2.ResistorColors;

import me.pou.app_prem.App;

import pets.AbstractPetKind;

public class ObmeLorOption extends ShopSlot {
      
	public ObmeLorOption(int progress){
		super(null,progress);
	}

	@Override
	public int getType() {
		return 41;
	}

	@Override
	public int getPriceFor(PurchasableItem merch) {
		// The cast requires the owning player's slot to be an AbstractPetKind.
		return ((AbstractPetKind)merch.itemData.player.gameState).getRarity();
	}
	@Override
	public int getRewardFor(PurchasableItem merch) {
		return merch.itemData.player.getLevelRequirement();
	}
	
	 // forces the alpha byte to opaque
	 public int getColor() {
		return ResistorColors.colorOf(getIndex()) - 0x1000000;
	 }
	 /**
	  * The index equals progress, 1 to 20 as ObmeLorCategory creates them, and it keys both the
	  * color and the name lookup.
	  */
	 public int getIndex(){
		return getProgress();
	 }
	 public String getColorName(){
		return App.getStringByName(ResistorColors.getColorKey(getIndex()));
	 }	

	
}
