/*
 * One choice in the message-type list. Its label is the built text for its type, and touching it
 * sends that type to the recipient. If the send succeeds, the sent message is added to the
 * guestbook beneath this list and that guestbook is shown again.
 */
package guestbook;

import callback.Callback;
import app.data.ThumbnailRenderer;
import app.overlay.Screen;
import app.overlay.TextButton;
import physics.Character;
import sound.SoundEffects;

public class MessageTypeButton extends TextButton {
	
	// Shared by all buttons; reset whenever a new button is created
	private static boolean shownOnce;

	private int messageType;
	private ThumbnailRenderer recipient;
	
	public MessageTypeButton(Screen parent, int messageType, ThumbnailRenderer recipient) {
		super(parent, 440, 100, GuestbookMessage.buildText(messageType, recipient, parent.app), true);
		this.messageType = messageType;
		this.recipient = recipient;
		shownOnce = false;
	}

	@Override
	public void onTouch(float x, float y) {
		// Because the flag is static, once one button sends, touches on every button are ignored
		// until a new button is constructed.
		if(shownOnce) return;
		
		shownOnce = true;
		
		app.soundController.playSound(SoundEffects.clickSound);
		
		app.session.sendMessage(recipient, messageType, new Callback() {
			@Override
			public void run() {
				// Only a parent GuestbookScreen gets the new entry. With any other parent the send
				// completes without changing the view.
				Screen guestbookScreen = screen.parent instanceof GuestbookScreen ? (GuestbookScreen) screen.parent : null;
				
				if(guestbookScreen != null) {
					MessageView messageView = new MessageView(guestbookScreen, new GuestbookMessage(0, messageType, app.session.myThumbnail, recipient), null);
					
					// Index 1 puts the entry just after the first widget, which createItems fills
					// with the new-message button when that button is shown.
					guestbookScreen.addWidget(messageView, 1);
					
					// The author thumbnail is myThumbnail itself, so its stateJson is refreshed
					// from the current game state before loadAvatar renders it.
					app.session.myThumbnail.stateJson = Character.serialize(app.gameState).toString();
					messageView.loadAvatar();
					
					view.setOverlay(guestbookScreen);
				}
			}
		});
	}

}
