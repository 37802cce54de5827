/*
 * A shop button that plays the click sound and opens the soap menu for category 100. When the
 * current view is a RoomView, it first switches that room to section 2.
 */
package soap;

import app.overlay.Screen;
import app.shop2.ShopButton;
import me.pou.app_prem.room.RoomView;
import sound.SoundEffects;

public class SoapButton extends ShopButton
{
    public SoapButton(Screen owner)
    {
        super(owner, "soaps");
    }

    public void onTouch(float x, float y)
    {
        app.soundController.playSound(SoundEffects.clickSound);
        if(this.view instanceof RoomView)
            ((RoomView) view).changeSection(2);
        this.view.setOverlay(new SoapMenu(app, state, this.view, this.screen, 100));
    }
}
