/*
 * A shop button that plays the click sound on touch and opens an EvveRelMenu overlay, handing on
 * the pet selection it was built with so the menu and later views edit that same pet.
 */
package evverel;

import app.overlay.Screen;
import app.shop2.ShopButton;
import pets.PetSelection;
import sound.SoundEffects;

public class EvveRelButton extends ShopButton
{
    private PetSelection petData;

    public EvveRelButton(Screen owner, PetSelection petData)
    {
        super(owner, "pet_body_colors");
        this.petData = petData;
    }

    public void onTouch(float x, float y)
    {
        app.soundController.playSound(SoundEffects.clickSound);
        this.view.setOverlay(new EvveRelMenu(app, state, this.view, screen, this.petData));
    }
}
