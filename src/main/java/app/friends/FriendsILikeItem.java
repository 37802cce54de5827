/*
 * A menu row showing the count held in user.pouY. A touch plays the click sound and requests the
 * first page, page 0, of friends the user likes. When that page arrives, it opens a
 * FriendsListView of type FRIENDS_I_LIKE with those thumbnails, the next page number and the click
 * handler.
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

public class FriendsILikeItem extends TextNumberItem {
	private ThumbnailRenderer user;
	private Action clickHandler;

	public FriendsILikeItem(Screen screen, ThumbnailRenderer user, Action clickHandler) {
		super(screen, screen.app.getString(R.string.friends_i_like), user.pouY);

		this.user = user;
		this.clickHandler = clickHandler;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		app.session.loadFriendsILike(user, 0, new ThumbnailCallback() {
			@Override
			public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int nextPage) {
				view.setOverlay(new FriendsListView(
						app,
						state,
						view,
						screen,
						FriendsListView.FRIENDS_I_LIKE,
						FriendsILikeItem.this.user,
						thumbnails,
						nextPage,
						FriendsILikeItem.this.clickHandler));
			}
		});
	}
}
