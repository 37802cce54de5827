package app.lorvazo;

import app.overlay.Screen;
import app.shop2.ShopButton;
import pets.PetSelection;
import sound.SoundEffects;

public class NoseColorButton extends ShopButton{

	private PetSelection pet;

	public NoseColorButton(Screen screen, PetSelection pet){
		super(screen, "pet_nose_colors");
		this.pet = pet;

	}

	@Override
	public void onTouch(float x, float y){
		app.soundController.playSound(SoundEffects.clickSound);
		// The pet selection is passed on so the scene and its purchase dialogs work on the same
		// pet.
		view.setOverlay(new NoseColorScene(app, state, view, screen, pet));
	}

}
