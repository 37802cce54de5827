/*
 * A load-more button for a FriendsListView. A touch plays the click sound and calls the screen's
 * loadMore, so its screen must be a FriendsListView.
 */
package app.friends;

import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.TextButton;
import sound.SoundEffects;

public class LoadMoreItem extends TextButton {

	public LoadMoreItem(Screen screen) {
		super(screen, 440, 100, screen.app.getString(R.string.load_more), true);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		((FriendsListView)screen).loadMore();
	}

}
