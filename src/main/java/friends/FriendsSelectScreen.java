/*
 * Builds the friends menu for one profile's data, or a screen for choosing a friend for an Action.
 * A profile card comes first when the data shows a background or a friend action is given. The
 * three friend lists follow, and a guestbook button is added only when showExtra is set.
 */
package friends;

import java.util.ArrayList;

import app.data.Action;
import app.data.ThumbnailRenderer;
import app.friends.FriendsILikeItem;
import app.friends.FriendsWhoLikeMeItem;
import app.friends.VisitorsItem;
import app.friends.FriendCard;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;

import guestbook.GuestbookButton;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class FriendsSelectScreen extends Screen {
    private ThumbnailRenderer data;
    private Action friend;
    private boolean showExtra;

    public FriendsSelectScreen(App app, GameState state, AppView view, Popup parent, ThumbnailRenderer data, boolean showExtra, Action friend) {
        // A null friend gives the plain friends title; any action gives the select-friend title.
        super(app, state, view, parent, true, app.getString(friend == null ? R.string.friends : R.string.select_friend));
        this.data = data;
        this.friend = friend;
        this.showExtra = showExtra;
    }

    @Override
    protected java.util.ArrayList<Widget> createItems() {
        java.util.ArrayList<Widget> items = new ArrayList();
        if (this.data.showBackground || this.friend != null) {
            Action selected = this.friend;
            FriendCard card = new FriendCard(this, this.data, selected);
            items.add(card);
            // The card is added at once and its avatar loads in the background afterwards, so the
            // list does not wait for it.
            AppUtils.runInBackground(card::loadAvatar);
        }

        items.add(new FriendsILikeItem(this, this.data, this.friend));
        items.add(new FriendsWhoLikeMeItem(this, this.data, this.friend));
        items.add(new VisitorsItem(this, this.data, this.friend));
        if (this.showExtra) {
            items.add(new GuestbookButton(this, this.data, this.friend));
        }

        return items;
    }
}
