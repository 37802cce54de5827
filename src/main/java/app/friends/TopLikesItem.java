/*
 * A menu row with a star icon. A touch loads the top-liked thumbnails, which take no user or page,
 * and opens them in a FriendsListView of type TOP_LIKES.
 */
package app.friends;

import java.util.ArrayList;

import me.pou.app_prem.R;

import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;
import sound.SoundEffects;

public class TopLikesItem extends TextImageItem {

	public TopLikesItem(Screen screen) {
		super(screen, 440, 100,
				screen.app.getString(R.string.top_likes), AppUtils
				.loadAssetBitmap("icons/star.png"), true);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		app.session.loadTopLikes(new ThumbnailCallback() {
			@Override
			public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails,
					int nextPage) {
				// With no user and no Action passed, the cards open each friend's profile when
				// touched.
				view.setOverlay(new FriendsListView(
						app,
						state,
						view,
						screen,
						FriendsListView.TOP_LIKES,
						null,
						thumbnails,
						nextPage,
						null));
			}
		});
	}

}
