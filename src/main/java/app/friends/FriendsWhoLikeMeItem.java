/*
 * A menu row showing the count held in user.pouZ. A touch plays the click sound and requests the
 * first page, page 0, of friends who like the user. When that page arrives, it opens a
 * FriendsListView of type FRIENDS_WHO_LIKE_ME with those thumbnails, the next page number and the
 * click handler.
 */
package app.friends;

import java.util.ArrayList;

import me.pou.app_prem.R;

import app.data.Action;
import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextNumberItem;
import sound.SoundEffects;

public class FriendsWhoLikeMeItem extends TextNumberItem {
	private ThumbnailRenderer user;
	private Action clickHandler;

	public FriendsWhoLikeMeItem(Screen screen, ThumbnailRenderer user, Action clickHandler) {
		super(screen, screen.app.getString(R.string.friends_who_like_me), user.pouZ);

		this.user = user;
		this.clickHandler = clickHandler;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		app.session.loadFriendsWhoLikeMe(user, 0, new ThumbnailCallback() {
			@Override
			public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int nextPage) {
				view.setOverlay(new FriendsListView(
						app,
						state,
						view,
						screen,
						FriendsListView.FRIENDS_WHO_LIKE_ME,
						FriendsWhoLikeMeItem.this.user,
						thumbnails,
						nextPage,
						FriendsWhoLikeMeItem.this.clickHandler));
			}
		});
	}
}
