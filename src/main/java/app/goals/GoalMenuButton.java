/*
 * A shop-style menu button that, on touch, plays a click, switches an OutsideView to state (4, 1)
 * and overlays the goal list for group 100.
 */
package app.goals;

import app.overlay.Screen;
import app.shop2.ShopButton;
import sound.SoundEffects;

import me.pou.app_prem.outside.OutsideView;

public class GoalMenuButton extends ShopButton {

	public GoalMenuButton(Screen screen) {
		super(screen, "goals");
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if (view instanceof OutsideView){
			((OutsideView) view).setState(4, 1);
		}
		// This cast sits outside the instanceof check, so a view of any other type throws here.
		view.setOverlay(new GoalList(app, state, (OutsideView) view, screen, 100));
	}

}
