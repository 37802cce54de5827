/*
 * A shop button for car colors. A touch plays the click sound and opens a CarColorListView overlay
 * for the given CarData and selection target. The list opens in browse mode, with selectable set
 * to false.
 */
package app.carcolor;

import me.pou.app_prem.outside.OutsideFlowerPot;

import app.overlay.Screen;
import app.shop2.ShopButton;
import car.CarData;
import sound.SoundEffects;

public class CarColorButton extends ShopButton {
	private CarData colors;
	private OutsideFlowerPot colorSelection;

	public CarColorButton(Screen screen, CarData colors, OutsideFlowerPot wheels) {
		super(screen, "car_colors");
		
		this.colors = colors;
		this.colorSelection = wheels;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		view.setOverlay(new CarColorListView(
				app, state, view, screen, colors, colorSelection, false));
	}
}
