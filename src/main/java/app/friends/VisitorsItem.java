/*
 * A menu row with a home icon. A touch plays the click sound and requests the first page, page 0,
 * of visitors for the user. It opens the result in a FriendsListView of type VISITORS, passing on
 * the user, the next page number and the click handler, so later pages and card touches use them.
 */
package app.friends;

import java.util.ArrayList;

import me.pou.app_prem.R;

import app.data.Action;
import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;
import sound.SoundEffects;

public class VisitorsItem extends TextImageItem {
	private ThumbnailRenderer user;
	private Action clickHandler;

	public VisitorsItem(Screen screen, ThumbnailRenderer user, Action clickHandler) {
		super(screen, 440, 100, screen.app.getString(R.string.visitors), AppUtils
				.loadAssetBitmap("icons/home.png"), true);

		this.user = user;
		this.clickHandler = clickHandler;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		app.session.loadVisitors(user, 0, new ThumbnailCallback() {
			@Override
			public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int nextPage) {
				view.setOverlay(new FriendsListView(
						app,
						state,
						view,
						screen,
						FriendsListView.VISITORS,
						VisitorsItem.this.user,
						thumbnails,
						nextPage,
						VisitorsItem.this.clickHandler));
			}
		});
	}
}
