/*
 * Picker of message types to send to one recipient. It keeps its parent so that a sent message can
 * be added to the guestbook that opened it.
 */
package guestbook;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import app.data.ThumbnailRenderer;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

public class MessageTypeScreen extends Screen {
	
	private ThumbnailRenderer recipient;

	public MessageTypeScreen(App app, GameState state, AppView view, Popup parent, ThumbnailRenderer recipient) {
		super(app, state, view, parent, true, App.getStringRes(R.string.select_message));
		this.recipient = recipient;
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();
		
		// Eighteen buttons cover types 1 to 18 exactly once, in the display order 1 to 5, 18, 17,
		// then 6 to 16, and every type passes hasValidType. Building them also resets
		// MessageTypeButton's shared touch flag, so opening this screen enables sending again.
		items.add(new MessageTypeButton(this, 1, recipient));
		items.add(new MessageTypeButton(this, 2, recipient));
		items.add(new MessageTypeButton(this, 3, recipient));
		items.add(new MessageTypeButton(this, 4, recipient));
		items.add(new MessageTypeButton(this, 5, recipient));
		items.add(new MessageTypeButton(this, 18, recipient));
		items.add(new MessageTypeButton(this, 17, recipient));
		items.add(new MessageTypeButton(this, 6, recipient));
		items.add(new MessageTypeButton(this, 7, recipient));
		items.add(new MessageTypeButton(this, 8, recipient));
		items.add(new MessageTypeButton(this, 9, recipient));
		items.add(new MessageTypeButton(this, 10, recipient));
		items.add(new MessageTypeButton(this, 11, recipient));
		items.add(new MessageTypeButton(this, 12, recipient));
		items.add(new MessageTypeButton(this, 13, recipient));
		items.add(new MessageTypeButton(this, 14, recipient));
		items.add(new MessageTypeButton(this, 15, recipient));
		items.add(new MessageTypeButton(this, 16, recipient));
		
		return items;
	}

}
