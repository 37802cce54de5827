/*
 * A paged list of friend thumbnails of one of four kinds, titled by titleFor. The caller supplies
 * the first page and the next page number, and createItems builds a card per thumbnail plus a
 * load-more button when that number is positive. loadMore asks the session for the next page by
 * type. pageCallback then inserts the new cards above the button, advances or ends paging, and
 * clears loading. Avatars are rendered on a background thread after each batch of cards is built.
 */
package app.friends;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.data.Action;
import app.data.ThumbnailCallback;
import app.data.ThumbnailRenderer;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;
import callback.Callback;

public class FriendsListView extends Screen {
	public static final int FRIENDS_I_LIKE     = 1;
	public static final int VISITORS           = 2;
	public static final int FRIENDS_WHO_LIKE_ME = 3;
	public static final int TOP_LIKES          = 4;
	
	private ArrayList<ThumbnailRenderer> friends;
	private int page;
	/**
	 * Set while a page request is outstanding, so repeated load-more taps send only one request.
	 */
	private boolean loading;
	private int type;
	private ThumbnailRenderer user;
	private Action onSelect;
	
	private ThumbnailCallback pageCallback;

	public FriendsListView(
			final App app, GameState state, AppView view,
			Popup popup,
			int type,
			ThumbnailRenderer user,
			ArrayList<ThumbnailRenderer> friends, int nextPage,
			Action onSelect) {
		
		super(app, state, view, popup, true,
				titleFor(app, type));
		
		this.type = type;
		this.user = user;

		this.friends = friends;
		// The next page to request; a value of zero or less means there are no further pages.
		this.page = nextPage;
		this.onSelect = onSelect;
		
		final Screen self = this;

		pageCallback = new ThumbnailCallback() {
			@Override
			public void onLoaded(ArrayList<ThumbnailRenderer> thumbnails, int nextPage) {
				final ArrayList<FriendCard> items = new ArrayList<FriendCard>(thumbnails.size());
				
				for (ThumbnailRenderer thumbnail : thumbnails) {
					FriendCard c = new FriendCard(self, thumbnail, FriendsListView.this.onSelect);

					// Each card goes in at widgetCount - 1, just ahead of the load-more button, so
					// the cards keep their arrival order.
					FriendsListView.this.addWidget(c, FriendsListView.this.widgetCount - 1);
					items.add(c);
				}
				
				if (nextPage > 0) {
					FriendsListView.this.page = nextPage;
				} else {
					// no more pages: remove the load-more button at the end
					FriendsListView.this.removeWidget(FriendsListView.this.widgetCount - 1);
				}

				// Cleared only after the widgets are updated, so the next loadMore call can go
				// through.
				FriendsListView.this.loading = false;
				
				// load the avatars in the background
				AppUtils.runInBackground(new Callback() {
					@Override
					public void run() {
						for (FriendCard c : items) {
							c.loadAvatar();
						}
					}
				});
			}
		};
	}
	
	public void loadMore() {
		if (loading) {
			return;
		}
		
		loading = true;
		
		switch (type) {
		case FRIENDS_I_LIKE:
			app.session.loadFriendsILike(user, page, pageCallback);
			break;
		case FRIENDS_WHO_LIKE_ME:
			app.session.loadFriendsWhoLikeMe(user, page, pageCallback);
			break;
		case VISITORS:
			app.session.loadVisitors(user, page, pageCallback);
			break;
		}
	}
	
	private static String titleFor(App app, int type) {
		int resId;
		
		switch (type) {
		case FRIENDS_I_LIKE:
			resId = R.string.friends_i_like;
			break;
		case VISITORS:
			resId = R.string.visitors;
			break;
		case FRIENDS_WHO_LIKE_ME:
			resId = R.string.friends_who_like_me;
			break;
		case TOP_LIKES:
			resId = R.string.top_likes;
			break;
		// An unknown type gets an empty title.
		default:
			return "";
		}
		
		return app.getString(resId);
	}
	
	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();
		
		for (ThumbnailRenderer thumbnail : friends) {
			items.add(new FriendCard(this, thumbnail, onSelect));
		}
		
		// The load-more button is added last, which the callback's widgetCount - 1 index relies
		// on.
		if (page > 0) {
			items.add(new LoadMoreItem(this));
		}

		// load the avatars in the background
		final ArrayList<Widget> finalItems = new ArrayList<Widget>(items);

		AppUtils.runInBackground(new Callback() {

			@Override
			public void run() {
				for (Widget w : finalItems) {
					if (w instanceof FriendCard) {
						((FriendCard) w).loadAvatar();
					}
				}
			}
		});
		
		return items;
	}
}
