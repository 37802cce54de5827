/*
 * Shop button that opens the top-level headband set list with the remove option, building a fresh
 * context from the game state's headbands and this button's character.
 */
package alvazo;

import app.overlay.Screen;
import app.shop2.ShopButton;

import physics.Character;

import sound.SoundEffects;

public class HeadbandMenuButton extends ShopButton {

    private Character provider;

    public HeadbandMenuButton(Screen screen, Character provider){
        super(screen, "alvazo");
        this.provider = provider;
    }

    @Override
    public void onTouch(float x,float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new HeadbandSetListScreen(app, state, view, screen, true, null, null, new HeadbandContext(state.headbands, provider)));
    }
}
