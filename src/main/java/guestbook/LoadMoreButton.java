/*
 * Button placed last in a GuestbookScreen that asks that screen for the next page of messages.
 * Because of the cast, it works only inside a GuestbookScreen.
 */
package guestbook;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.overlay.Screen;
import app.overlay.TextButton;
import sound.SoundEffects;

public class LoadMoreButton extends TextButton {

	public LoadMoreButton(Screen parent) {
		super(parent, 440, 100, App.getStringRes(R.string.load_more), true);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		((GuestbookScreen) screen).loadMessages();
	}

}
