/*
 * Profile menu entry that opens a guestbook. A touch requests page 0 of the profile's messages.
 * When they arrive, it shows a GuestbookScreen seeded with those items and the returned page
 * index, and passes the Action callback along so message taps there go to it.
 */
package guestbook;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.data.Action;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;
import sound.SoundEffects;

public class GuestbookButton extends TextImageItem {
	
	private ThumbnailRenderer profile;
	private Action callback;
	
	public GuestbookButton(Screen parent, ThumbnailRenderer profile, Action callback) {
		super(parent, 440, 100, App.getStringRes(R.string.guestbook), AppUtils.loadAssetBitmap("icons/guestbook.png"), true);
		this.profile = profile;
		this.callback = callback;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		// The screen is created only inside onLoaded, so nothing opens until the session delivers
		// the first page.
		app.session.loadMessages(profile, 0, new MessagesCallback() {
			@Override
			public void onLoaded(ArrayList<GuestbookMessage> items, int pageIndex) {
				view.setOverlay(new GuestbookScreen(app, state, view, screen, profile, items, pageIndex, callback));
			}
		});
	}

}
