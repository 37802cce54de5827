/*
 * Builds the main shop menu. The host view decides what it holds: a RoomView gets household
 * entries, and any other view is treated as an OutsideView and gets outdoor entries. The order of
 * those entries depends on the view's current section, since each section puts a different entry
 * first. Each list ends with a door button to the other place. A merchandise entry is added at the
 * very end only when sound is off. The stored character goes to every clothes entry, and outside
 * the pet panel goes to the pet entry.
 */
package app.shop2;

import app.wallpaper.WallpaperScreen;

import app.balls.BallShopButton;

import app.food.FoodButton2;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.state.GameState;

import app.merchandise.MerchandiseButton;

import app.scenes.ScenesButton;

import app.garage.GarageButton;

import garden.GardenButton;

import house.HouseButton;

import phone.PhoneEntry;

import app.potions.PotionsButton;

import soap.SoapButton;

import bedroom.BedroomButton;

import pets.PetButton2;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

import physics.Character;

import preview.PanelView;

import app.clothes.ClothesButton;

import app.decor.DecorButton;

import app.bath.BathButton;

import java.util.ArrayList;

public class ShopView extends Screen {
	
	private Character character;
	
	public ShopView(App app, GameState state, AppView view, Popup parent, Character character) {
		super(app, state, view, parent, true, app.getString(R.string.shop));
		this.character=character;
	}
	
	@Override
	protected ArrayList<Widget> createItems() {	
		ArrayList<Widget> widgets=new ArrayList<Widget>();
		if (view instanceof RoomView) {
			RoomView room=(RoomView)view;
			// Sections 1 to 6 each add the same eight entries in a different order. For example,
			// section 4 starts with the ball shop and section 5 with the bedroom. Any other
			// section adds none of them, which leaves only the door button and maybe the
			// merchandise entry.
			int section=room.getSection();
			switch (section) {
				case 1:
					widgets.add(new FoodButton2(this));
					widgets.add(new WallpaperScreen(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new PotionsButton(this));
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new BedroomButton(this));
					widgets.add(new BallShopButton(this));
					break;
				case 2:
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new WallpaperScreen(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new PotionsButton(this));
					widgets.add(new FoodButton2(this));
					widgets.add(new BedroomButton(this));
					widgets.add(new BallShopButton(this));
					break;
				case 3:
					widgets.add(new PotionsButton(this));
					widgets.add(new WallpaperScreen(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new FoodButton2(this));
					widgets.add(new BedroomButton(this));
					widgets.add(new BallShopButton(this));
					break;
				case 4:
					widgets.add(new BallShopButton(this));
					widgets.add(new WallpaperScreen(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new FoodButton2(this));
					widgets.add(new PotionsButton(this));
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new BedroomButton(this));
					break;
				case 5:
					widgets.add(new BedroomButton(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new WallpaperScreen(this));
					widgets.add(new FoodButton2(this));
					widgets.add(new PotionsButton(this));
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new BallShopButton(this));
					break;
				case 6:
					widgets.add(new WallpaperScreen(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new FoodButton2(this));
					widgets.add(new PotionsButton(this));
					widgets.add(new DecorButton(this));
					widgets.add(new SoapButton(this));
					widgets.add(new BedroomButton(this));
					widgets.add(new BallShopButton(this));
					break;
			}	
			// False gives a door captioned "outside" that switches to the custom view.
			widgets.add(new ShopDoorButton(this,false));
		}
		else {
			// Any view that is not a RoomView is cast here, so a view of another type throws
			// ClassCastException.
			OutsideView outside=(OutsideView)view;
			PanelView panel=outside.getPet();
			int section=outside.getSection();
			// Sections 1 to 5 each add six entries in different orders, with clothes always
			// second. Any other section adds none.
			switch (section) {
				case 1:
					widgets.add(new HouseButton(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new GarageButton(this));
					widgets.add(new PetButton2(this,panel));
					widgets.add(new BathButton(this));
					widgets.add(new GardenButton(this));
					break;
				case 2:
					widgets.add(new PetButton2(this,panel));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new HouseButton(this));
					widgets.add(new GarageButton(this));
					widgets.add(new GardenButton(this));
					widgets.add(new BathButton(this));
					break;
				case 3:
					widgets.add(new GardenButton(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new HouseButton(this));
					widgets.add(new GarageButton(this));
					widgets.add(new PetButton2(this,panel));
					widgets.add(new BathButton(this));
					break;
				case 4:
					widgets.add(new BathButton(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new HouseButton(this));
					widgets.add(new GarageButton(this));
					widgets.add(new PetButton2(this,panel));
					widgets.add(new GardenButton(this));
					break;
				case 5:
					widgets.add(new GarageButton(this));
					widgets.add(new ClothesButton(this,character));
					widgets.add(new HouseButton(this));
					widgets.add(new PetButton2(this,panel));
					widgets.add(new BathButton(this));
					widgets.add(new GardenButton(this));
					break;
			}
			// Scenes, phone and the door back inside are added whatever the section is.
			widgets.add(new ScenesButton(this));
			widgets.add(new PhoneEntry(this));
			widgets.add(new ShopDoorButton(this,true));
		}
		// The check reads the static App.soundEnabled flag when the list is built, and it applies
		// to both branches.
		if (!App.soundEnabled) widgets.add(new MerchandiseButton(this));
		return widgets;	
	}

}
