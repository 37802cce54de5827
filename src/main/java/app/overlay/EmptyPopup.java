/*
 * Popup with no contents: it ignores every tap, drag and release and draws only what the base
 * class draws.
 */
package app.overlay;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class EmptyPopup extends Popup {

	public EmptyPopup(App a, GameState s, AppView v){
		// With no parent and modal set to false, the base draw paints no dimming rectangle, so
		// nothing is drawn at all.
		super(a, s, v, null, false);
	}

	@Override
	public void onShow(){}

	@Override
	public boolean onTap(float px, float py){
		return false;
	}

	@Override
	public void onDrag(float x1, float y1, float x2, float y2){}

	@Override
	public void onRelease(float x, float y){}
	
	@Override
	public void layout(){}

	@Override
	public void update(double dt){}

}
