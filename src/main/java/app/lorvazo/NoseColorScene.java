package app.lorvazo;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemManager;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import pets.PetSelection;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class NoseColorScene extends Screen{

	private PetSelection petState;

	public NoseColorScene(App app, GameState state, AppView view, Popup parent, PetSelection petState){
		super(app, state, view, parent, true, app.getString(R.string.pet_nose_colors));
		this.petState = petState;
	}

	@Override
	public void show(){
		if (visible)
			for(Widget w: widgets)
				((NoseColorItem)w).refreshStatus();
		super.show();
	}

	@Override
	public ArrayList<Widget> createItems(){
		ArrayList<Widget> list = new ArrayList<Widget>();
		// The list is replaced on every call, so it always matches the tiles just built.
		petState.items = new ArrayList<PurchasableItem>();
		ItemManager itemManager = petState.pet.getWalkModule();
		for(ShopSlot slot: itemManager.app.getItemList()){
			PurchasableItem option = itemManager.getOrCreate(slot);
			petState.items.add(option);
			NoseColorOption toyOption = (NoseColorOption)option;
			NoseColorItem item = new NoseColorItem(this, toyOption, petState);
			list.add(item);
		}
		return list;
	}
	
}
