/*
 * Builds the gallery screen's items by turning each photo path returned by the app into a
 * thumbnail widget. Every thumbnail shares the same list, so the viewer it opens can step through
 * neighbouring photos.
 */
package app.photo;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class PhotoGallery extends Screen {

	public PhotoGallery(App app, GameState gameState, AppView view, Popup parent) {
		super(app, gameState, view, parent, true, App.getStringRes(R.string.photos));
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<String> list = app.listPhotoPaths();
		ArrayList<Widget> widgets = new ArrayList<Widget>(list.size());
		
		for (String fileName : list) {
			widgets.add(new PhotoThumbnail(this, list, fileName));
		}
		
		return widgets;
	}
}
