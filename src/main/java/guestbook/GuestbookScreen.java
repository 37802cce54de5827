/*
 * Scrolling guestbook for one profile. createItems shows the first page, a new-message button when
 * allowed and a load-more button while page is above 0. loadMessages puts further pages ahead of
 * that last button. Avatars load after the widgets exist, through AppUtils.runInBackground.
 */
package guestbook;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import callback.Callback;
import app.data.Action;
import app.data.ThumbnailRenderer;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;
import app.util2.AppUtils;

public class GuestbookScreen extends Screen {
	
	private ThumbnailRenderer owner;
	private ArrayList<GuestbookMessage> messages;
	private int page;
	
	private Action callback;
	
	/**
	 * Set while a page request is outstanding, so repeated load-more taps send only one request.
	 */
	private boolean loading;

	public GuestbookScreen(App app, GameState state, AppView view, Popup parent, ThumbnailRenderer owner, ArrayList<GuestbookMessage> messages, int page, Action callback) {
		super(app, state, view, parent, true, App.getStringRes(R.string.guestbook));
		this.owner = owner;
		this.messages = messages;
		this.page = page;
		this.callback = callback;
	}
	
	public void loadMessages() {
		if(loading) return;
		loading = true;
		
		// Captured because inside the anonymous callback this would be the callback, not the
		// screen.
		GuestbookScreen screen = this;
		
		app.session.loadMessages(owner, page, new MessagesCallback() {
			@Override
			public void onLoaded(ArrayList<GuestbookMessage> items, int pageIndex) {
				final ArrayList<MessageView> views = new ArrayList<MessageView>(items.size());
				
				for(GuestbookMessage item : items) {
					MessageView messageView = new MessageView(screen, item, callback);
					
					// widgetCount - 1 places each new view ahead of the last widget, the load-more
					// button.
					addWidget(messageView, widgetCount - 1);
					views.add(messageView);
				}
				
				// A returned pageIndex above 0 is the next page to request, while 0 means no more
				// pages, so the load-more button is dropped. Example: a request for page 2 that
				// returns 3 makes the next tap request page 3.
				if(pageIndex > 0) page = pageIndex;
				else removeWidget(widgetCount - 1);
				
				loading = false;
				
				AppUtils.runInBackground(new Callback() {
					@Override
					public void run() {
						for(MessageView view : views) {
							view.loadAvatar();
						}
					}
				});
			}
		});
	}
	
	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();
		
		// The new-message button is hidden when the owner shows a background or when a callback is
		// set.
		if(!owner.showBackground && (callback == null)) items.add(new NewMessageButton(this, owner));
		
		for(GuestbookMessage message : messages) {
			if(message.hasValidType()) items.add(new MessageView(this, message, callback));
		}
		
		if(page > 0) items.add(new LoadMoreButton(this));
		
		// Copied so the background pass iterates its own list rather than the one handed to the
		// caller.
		final ArrayList<Widget> snapshot = new ArrayList<Widget>(items);
		
		AppUtils.runInBackground(new Callback() {
			@Override
			public void run() {
				for(Widget item : snapshot) {
					if(item instanceof MessageView) ((MessageView) item).loadAvatar();
				}
			}
		});
		
		return items;
	}

}
