/*
 * Opens the bedroom screen: a touch plays the click sound, moves the room to section 5, then
 * layers a BedroomView over the current screen.
 */
package bedroom;

import me.pou.app_prem.room.RoomView;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class BedroomButton extends ShopButton {

    public BedroomButton(Screen screen) {
        super(screen, "bedroom");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ((RoomView) view).changeSection(5);

        view.setOverlay(new BedroomView(app, state, view, screen));
    }
}
