/*
 * Defines the pet head color catalog: twenty fixed slots, no subcategories, one constant string as
 * both key and label, and use allowed at every stage and level.
 */
package obmelor;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class ObmeLorCategory extends ShopCatalog {

	public ObmeLorCategory() {
		// Catalog type 41 matches ObmeLorOption.getType.
		super(41);
	}

	
	@Override
	public String getLabel(int stage, int level) {
		return getKey();
	}
    @Override
    public ArrayList<ItemCategory> getSubCategories() {
        return null;
    }

    @Override
    public ArrayList<ShopSlot> getItemList() {
       ArrayList<ShopSlot> items = new ArrayList<>();
       // Slot progress runs from 1 to 20 and is used directly as the color index, with no offset.
       for(int i=1;i<=20;i++){
         items.add(new ObmeLorOption(i));
       }
       return items;
    }

	@Override
	public String getKey() {
		return "hedCol";
	}
	
    @Override
    public ItemCategory getCategory(int key) {
        return null;
    }
	
	@Override
	public boolean canUse(int stage,int level){
                return true;
        }
	
	@Override
	public boolean isEnabled(){
	   return true;
	}

}
