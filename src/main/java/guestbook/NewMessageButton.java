/*
 * Button at the top of a guestbook that opens the message-type picker for its recipient. The
 * current screen becomes the picker's parent, which is how MessageTypeButton later finds the
 * guestbook to add the sent message to.
 */
package guestbook;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;
import sound.SoundEffects;

public class NewMessageButton extends TextImageItem {

	private ThumbnailRenderer recipient;
	
	public NewMessageButton(Screen parent, ThumbnailRenderer recipient) {
		super(parent, 440, 100, App.getStringRes(R.string.new_message), AppUtils.loadAssetBitmap("dialog/plus.png"), true);
		this.recipient = recipient;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new MessageTypeScreen(app, state, view, screen, recipient));
	}

}
