/*
 * Shop-menu entry for phones that plays the click sound and opens PhoneScreen for category 100,
 * which categoryName maps to "phones".
 */
package phone;

import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

public class PhoneEntry extends ShopButton {

    public PhoneEntry(Screen screen) {
        super(screen, "phones");
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        // Only a RoomView gets its section changed to 6 before the screen opens; the view is then
        // cast to OutsideView regardless.
        if (view instanceof RoomView) {
            ((RoomView) view).changeSection(6);
        }
        view.setOverlay(new PhoneScreen(app, state, (OutsideView) view, screen, 100));
    }
}
