/*
 * Defines the eyeshadow catalog: twenty fixed slots, no subcategories, one constant string used as
 * both key and label, and use allowed from level 166.
 */
package eyeshadow;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class EyeshadowCategory extends ShopCatalog {

	public EyeshadowCategory() {
		// Catalog type 27 matches EyeshadowOption.getType.
		super(27);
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
       // Slot progress runs from 101 to 120; EyeshadowOption subtracts 100 to get color indices 1
       // to 20.
       for(int i=1;i<=20;i++){
         items.add(new EyeshadowOption(100 + i));
       }
       return items;
    }

	@Override
	public String getKey() {
		return "eyeshadows";
	}
	
    @Override
    public ItemCategory getCategory(int key) {
        return null;
    }
	
	@Override
	public boolean canUse(int stage,int level){
                return level >= 166;
        }
	
	@Override
	public boolean isEnabled(){
	   return true;
	}

}
