package app.lorvazo;

import app.shop.ItemCategory;
import app.shop.ShopSlot;
import app.shop2.ShopCatalog;

import java.util.ArrayList;

public class NoseColorModel extends ShopCatalog{

	@Override
	public String getLabel(int speciesIndex, int petTypeIndex){
		return getKey();
	}

	@Override
	public ArrayList<ItemCategory> getSubCategories(){
		// No sub-categories or category lookup; colors come only from getItemList.
		return null;
	}

	@Override
	public ArrayList<ShopSlot> getItemList(){
		ArrayList<ShopSlot> list = new ArrayList<ShopSlot>();
		// Twenty colors with indices 1 to 20; index 0 is never listed.
		for(int i = 1; i <= 20; i++)
			list.add(new NoseColor(i));
		return list;
	}

	public NoseColorModel(){
		super(42);
	}

	@Override
	public String getKey(){
		return "nosCol";
	}

	@Override
	public ItemCategory getCategory(int id){
		return null;
	}

	@Override
	public boolean canUse(int speciesIndex, int petTypeIndex){
		return true;
	}

	@Override
	public boolean isEnabled(){
		return true;
	}

}
