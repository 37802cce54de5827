package house;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.roofs.RoofButton2;
import app.state.GameState;
import app.wallpaper.WallpaperScreen;
import app.window.WindowsButton;
import doors.DoorButton;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideBackground;
import me.pou.app_prem.outside.OutsideView;

/**
 * House customization screen with roof, wallpaper, door and window buttons in that order. It
 * requires the current view to be an OutsideView.
 */
public class HouseMenu extends Screen {
	public HouseMenu(App app, GameState gameState, AppView view,
			Popup parent) {
		super(app, gameState, view, parent, true, app.getString(R.string.house));
	}

	@Override
	protected ArrayList<Widget> createItems() {
		// The cast throws ClassCastException for any other view type. The door and window buttons
		// both receive this house background.
		OutsideBackground background = ((OutsideView) view).houseView;
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		widgets.add(new RoofButton2(this));
		widgets.add(new WallpaperScreen(this));
		widgets.add(new DoorButton(this, background));
		widgets.add(new WindowsButton(this, background));
		return widgets;
	}
}
