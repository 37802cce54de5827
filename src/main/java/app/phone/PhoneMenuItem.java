/*
 * Shows one phone menu entry whose numeric id chooses its icon, its label and its touch action. On
 * touch it plays a click and then either builds a screen to set as the overlay or acts directly.
 * The friends, guestbook and account entries first look for a cached handle in the game state.
 * Without one, they either prompt and log in through the Name, Confirm, Result handler chains, or
 * fetch the account and open the screen inside a callback.
 */
package app.phone;

import java.util.ArrayList;

import app.account.AccountScreen;
import app.data.ThumbnailRenderer;
import app.data2.ItemEntry;
import app.data2.ItemEntryCallback;
import app.goal.TierOffers;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.photo.PhotoGallery;
import app.settings.SettingsMenu;
import app.state.GameState;
import app.util2.AppUtils;

import friends.FriendsSelectScreen;

import game.GamePickerDialog;

import guestbook.GuestbookMessage;
import guestbook.GuestbookScreen;
import guestbook.MessagesCallback;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import sound.SoundEffects;

public class PhoneMenuItem extends ImageLabelItem {
	/**
	 * Holds the id from 1 to 9 that the static lookups and onTouch switch on; PhoneMenu passes the
	 * ids it uses.
	 */
	private int menuId;

	public PhoneMenuItem(Screen screen, int id) {
		super(
			screen, 
			AppUtils.loadAssetBitmap("icons/phone/" + getIconName(id) + ".png"),
			screen.app.getString(getLabelId(id)));
		this.menuId = id;
	}

	/**
	 * Maps an id to the icon file's base name under icons/phone; an id outside 1–9 falls to the
	 * default.
	 */
	private static String getIconName(int id) {
		switch(id) {
			case 1:
				return "achievements";
			case 2:
				return "friends";
			case 3:
				return "guestbook";
			case 4:
				return "account";
			case 5:
				return "settings";
			case 6:
				return "help";
			case 7:
				return "games";
			case 8:
				return "go_home";
			case 9:
				return "photos";
			default:
				return "";
		}
	}

	/**
	 * Maps an id to the label's string resource; an id outside 1–9 returns 0.
	 */
	private static int getLabelId(int id) {
		switch(id) {
			case 1:
				return R.string.achievements;
			case 2:
				return R.string.friends;
			case 3:
				return R.string.guestbook;
			case 4:
				return R.string.account;
			case 5:
				return R.string.settings;
			case 6:
				return R.string.help;
			case 7:
				return R.string.games;
			case 8:
				return R.string.go_home;
			case 9:
				return R.string.photos;
			default:
				return 0;
		}
	}

	@Override
	public void onTouch(float x, float y) {
		final App app = this.app;
		final GameState state = this.state;
		final AppView view = this.view;
		// The click plays for every id, including unknown ones that later do nothing.
		app.soundController.playSound(SoundEffects.clickSound);
		// This local shadows the inherited screen field, so the parent screen is written
		// this.screen here and PhoneMenuItem.this.screen inside the anonymous callbacks.
		Screen screen;
		switch(menuId) {
			case 1: {
				screen = new TierOffers(
					app, state, view, this.screen, 0);
			}
			break;
			case 2: {
				ThumbnailRenderer appHandle = state.appHandle;
				// With no cached handle there are two routes: an empty session string means a
				// prompt and the full login chain, otherwise the account is fetched directly. Both
				// return early because the overlay is set later, in a callback.
				if(appHandle == null) {
					if(app.session.session.equals("")) {
						app.askPasswordWithHint(
							new FriendNameHandler(this, app, view, state), "");
						return;
					}
					app.session.fetchAccount(new ItemEntryCallback() {
						@Override
						public void onResult(ItemEntry item) {
							view.setOverlay(new FriendsSelectScreen(
								app, state, view, PhoneMenuItem.this.screen, item, false, null));
						}
					});
					return;
				}
				// With a cached handle, the screen is built at once and shown by the setOverlay
				// call after the switch.
				screen = new FriendsSelectScreen(
					app, state, view, this.screen, appHandle, false, null);
			}
			break;
			case 3: {
				ThumbnailRenderer appHandle = state.appHandle;
				if(appHandle == null) {
					if(app.session.session.equals("")) {
						app.askPasswordWithHint(
							new GuestbookNameHandler(this, app, view, state), "");
						return;
					}
					app.session.fetchAccount(
						new GuestbookResultDirectHandler(
							this, app, view, state));
					return;
				}
				// Even with a cached handle, the guestbook needs its messages loaded first, so
				// this case always returns and shows its screen from the callback.
				app.session.loadMessages(appHandle, 0, new MessagesCallback() {
					@Override
					public void onLoaded(ArrayList<GuestbookMessage> entries, int maxIndex) {
						view.setOverlay(new GuestbookScreen(
							app, state, view, PhoneMenuItem.this.screen, 
							state.appHandle, entries, maxIndex, null));
					}
				});
				return;
			}
			case 4: {
				ThumbnailRenderer appHandle = state.appHandle;
				if(appHandle == null) {
					if(app.session.session.equals("")) {
						app.askPasswordWithHint(
							new AccountNameHandler(this, app, view, state), "");
						return;
					}
					app.session.fetchAccount(new ItemEntryCallback() {
						@Override
						public void onResult(ItemEntry item) {
							view.setOverlay(new AccountScreen(
								app, state, view, PhoneMenuItem.this.screen, item));
						}
					});
					return;
				}
				screen = new AccountScreen(app, state, view, this.screen, (ItemEntry)appHandle);
			}
			break;
			case 5: {
				screen = new SettingsMenu(app, state, view, this.screen);
			}
			break;
			case 6:
				app.openUrl("http://help.example");
				return;
			case 7:
				screen = new GamePickerDialog(app, state, view, this.screen, null);
				break;
			case 8:
				// Switches to the room using the current mood and returns, because no overlay is
				// shown.
				app.switchToRoomLater(state.getMood(), state, null);
				return;
			case 9:
				screen = new PhotoGallery(app, state, view, this.screen);
				break;
			default:
				// An unknown id must return here: otherwise the local screen would not be
				// definitely assigned before setOverlay, which Java does not allow.
				return;
		}
		view.setOverlay(screen);
	}
}
