/*
 * Describes one game in the catalogue; the inherited getProgress() value picks the game, and most
 * methods switch on it to supply the title, icon, music, time limit, store id and factories for
 * its save record, view and popups. GameButton uses isBoardGame, isBonusLevel and isSkippable to
 * choose how a tap opens the game, and GamePickerDialog uses isLocked, isBoardGame and getProgress
 * to filter, order and key its list. Unknown progress values fall to defaults such as 0, null, an
 * empty title or a GameOverScreen.
 */
package game;

import android.graphics.Bitmap;

import callback.Callback;
import app.character.BaseCharacter;
import app.flow.FlowGame;
import app.overlay.Popup;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import app.state.GameState;
import app.util2.AppUtils;

import minigame.FourPousMode;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.game.GameOverScreen;
import me.pou.app_prem.game.GameResultInfo;
import me.pou.app_prem.game.GameView;
import me.pou.app_prem.game.beachvolley.BeachVolleyDefinition;
import me.pou.app_prem.game.beachvolley.BeachVolleyGame;
import me.pou.app_prem.game.beachvolley.BeachVolleyProgress;
import me.pou.app_prem.game.beachvolley.BeachVolleyView;
import me.pou.app_prem.game.cliffdash.CliffDashView;
import me.pou.app_prem.game.cliffjump.CliffJumpMenuView;
import me.pou.app_prem.game.cliffjump.CliffJumpView;
import me.pou.app_prem.game.cloudpass.CloudPassView;
import me.pou.app_prem.game.colormatch.ColorMatchView;
import me.pou.app_prem.game.colortap.ColorTapView;
import me.pou.app_prem.game.connect.ConnectView;
import me.pou.app_prem.game.connect2.Connect2View;
import me.pou.app_prem.game.findpou.FindPouView;
import me.pou.app_prem.game.fooddrop.FoodDropView;
import me.pou.app_prem.game.foodswap.FoodSwapView;
import me.pou.app_prem.game.freefall.FreeFallView;
import me.pou.app_prem.game.hilldrive.HillDriveGame;
import me.pou.app_prem.game.hilldrive.HillDriveView;
import me.pou.app_prem.game.hoops.HoopsView;
import me.pou.app_prem.game.jetpou.JetPouView;
import me.pou.app_prem.game.matchtap.MatchTapView;
import me.pou.app_prem.game.memory.MemoryView;
import me.pou.app_prem.game.petwalk.PetWalkGame;
import me.pou.app_prem.game.petwalk.PetWalkView;
import me.pou.app_prem.game.poupopper.PouPopperView;
import me.pou.app_prem.game.pousounds.PouSoundsView;
import me.pou.app_prem.game.pouwords.PouWordsView;
import me.pou.app_prem.game.sadtap.SadTapView;
import me.pou.app_prem.game.skyhop.SkyHopGameView;
import me.pou.app_prem.game.skyhop.SkyhopGame;
import me.pou.app_prem.game.skyjump.SkyJumpView;
import me.pou.app_prem.game.starpopper.StarPopperView;
import me.pou.app_prem.game.sudoku.SudokuProgress;
import me.pou.app_prem.game.sudoku.SudokuResultLayer;
import me.pou.app_prem.game.sudoku.SudokuView;
import me.pou.app_prem.game.tumble.TumbleView;
import me.pou.app_prem.game.waterhop.WaterHopGameView;
import me.pou.app_prem.game.waterhop.WaterhopGameFactory;
import me.pou.app_prem.outside.OutsideView;

public class GameType extends ShopSlot
{
	public GameType(int slot_id)
	{
		super(null, slot_id);
	}

	/**
	 * Always false here; GamePickerDialog adds its top-priority key term only when this is true
	 * and the game has no points.
	 */
	public boolean isLocked()
	{
		return false;
	}

	/**
	 * Progress 8 and 9 are the two games createWrapper builds, a FlowGame and a FourPousMode.
	 */
	public boolean isBoardGame()
	{
		int progress = getProgress();
		return progress == 8 || progress == 9;
	}

	/**
	 * False for the board games and for 28 and 31, the two games that get their own save classes
	 * in createState.
	 */
	public boolean isRegular()
	{
		int progress = getProgress();
		return progress != 8 && progress != 9 && progress != 28 && progress != 31;
	}

	/**
	 * False for exactly the four values createView has no view for (8, 9, 15, 18); GameButton
	 * opens board games as overlays and sends 15 and 18 to launch.
	 */
	public boolean isSkippable()
	{
		switch (getProgress())
		{
			case 8:
				return false;
			case 9:
				return false;
			case 15:
				return false;
			case 18:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Handles only progress 15 and 18 and does nothing for the rest. Each sets the outside scene
	 * to state (4, 1) or (4, 2) and opens the game popup on it, directly when the current view is
	 * already an OutsideView, otherwise from the callback of app.switchToCustomView, reading
	 * app.currentView at that point.
	 */
	public void launch(final App app, final GameState state, final GameSave save)
	{
		AppView target;
		Callback callback;

		switch (getProgress())
		{
			case 15:
				if (app.currentView instanceof OutsideView)
				{
					((OutsideView)app.currentView).setState(4, 1);
					(target = app.currentView).setOverlay(createGame(app, state, target, save, null));
					return;
				}

				callback = new Callback()
				{
					@Override
					public void run()
					{
						app.currentView.setOverlay(createGame(app, state, app.currentView, save, null));
					}
				};

				app.switchToCustomView(4, 1, state, callback);
				return;
			case 18:
				if (app.currentView instanceof OutsideView)
				{
					((OutsideView)app.currentView).setState(4, 2);
					(target = app.currentView).setOverlay(createGame(app, state, target, save, null));
					return;
				}

				callback = new Callback()
				{
					@Override
					public void run()
					{
						app.currentView.setOverlay(createGame(app, state, app.currentView, save, null));
					}
				};

				app.switchToCustomView(4, 2, state, callback);
				return;
		}
	}

	public boolean isPremium()
	{
		return false;
	}

	/**
	 * Only 2, 3 and 27 report a timer; getTimeLimit is nonzero for many more games.
	 */
	public boolean hasTimer()
	{
		switch (getProgress())
		{
			case 2:
			case 3:
			case 27:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Every game slot reports type 9, whatever its progress.
	 */
	@Override
	public int getType()
	{
		return 9;
	}

	/**
	 * False for 4, 5, 11 to 14, 23, 30 and 32; every other value, unknown ones included, gives
	 * true.
	 */
	public boolean hasCountdown()
	{
		switch (getProgress())
		{
			case 4:
			case 5:
			case 23:
			case 30:
			case 32:
				return false;
			case 6:
				return true;
			default:
				switch (getProgress())
				{
					case 11:
					case 12:
					case 13:
					case 14:
						return false;
					case 15:
						return true;
					default:
						return true;
				}
		}
	}

	/**
	 * Sudoku (28) and Beach Volley (31) get subclasses of GameSave; every other game uses the
	 * plain record.
	 */
	public GameSave createState(game.GameState parent)
	{
		switch (getProgress())
		{
			case 28:
				return new SudokuProgress(this, parent);
			case 31:
				return new BeachVolleyProgress(this, parent);
			default:
				return new GameSave(this, parent);
		}
	}

	/**
	 * Each grant counts as 1 and, with getPriceFor, costs 0, whatever the item.
	 */
	@Override
	public int getRewardFor(PurchasableItem purchasableItem)
	{
		return 1;
	}

	/**
	 * Ids step by 10 but do not follow progress order, e.g. 3 gives 540 and 4 gives 530; 8, 9, 28,
	 * 31 and unknown values give 0.
	 */
	public int getStoreId()
	{
		switch (getProgress())
		{
			case 1:
				return 510;
			case 2:
				return 520;
			case 3:
				return 540;
			case 4:
				return 530;
			case 5:
				return 550;
			case 6:
				return 560;
			case 7:
				return 570;
			case 10:
				return 580;
			case 11:
				return 590;
			case 12:
				return 600;
			case 13:
				return 610;
			case 14:
				return 620;
			case 15:
				return 630;
			case 16:
				return 640;
			case 17:
				return 650;
			case 18:
				return 660;
			case 19:
				return 670;
			case 20:
				return 680;
			case 21:
				return 690;
			case 22:
				return 700;
			case 23:
				return 710;
			case 24:
				return 720;
			case 25:
				return 730;
			case 26:
				return 740;
			case 27:
				return 750;
			case 29:
				return 760;
			case 30:
				return 770;
			case 32:
				return 780;
			default:
				return 0;
		}
	}

	/**
	 * Builds the popup shown over a game view from resultInfo, which GameButton and launch pass as
	 * null. Cliff Jump and Cliff Dash (17, 22) share one menu class, and games without a case,
	 * board games included, get a GameOverScreen.
	 */
	public Popup createGame(App application, GameState state, AppView appView, GameSave equipment, GameResultInfo resultInfo)
	{
		switch (getProgress())
		{
			case 17:
			case 22:
				return new CliffJumpMenuView(application, state, appView, equipment, resultInfo);
			case 21:
				return new HillDriveGame(application, state, appView, equipment, resultInfo);
			case 28:
				return new SudokuResultLayer(application, state, appView, equipment, resultInfo);
			case 31:
				return new BeachVolleyGame(application, state, appView, equipment, resultInfo);
			default:
				return new GameOverScreen(application, state, appView, equipment, resultInfo);
		}
	}

	/**
	 * Returns 0 for 8, 9, 28, 31 and unknown values; every other game has its own limit, e.g. 13
	 * gives 1500 and 6 gives 10.
	 */
	public int getTimeLimit()
	{
		switch (getProgress())
		{
			case 6:
				return 10;
			case 7:
				return 500;
			case 11:
				return 500;
			case 14:
				return 20;
			case 18:
				return 10;
			case 24:
				return 100;
			case 25:
				return 30;
			case 4:
				return 150;
			case 5:
				return 25;
			case 10:
				return 10;
			case 19:
				return 100;
			case 27:
				return 50;
			case 12:
				return 75;
			case 15:
				return 10;
			case 22:
				return 200;
			case 23:
				return 20;
			case 30:
				return 25;
			case 2:
				return 50;
			case 3:
				return 50;
			case 13:
				return 1500;
			case 17:
				return 200;
			case 29:
				return 600;
			case 21:
				return 75;
			case 32:
				return 200;
			case 1:
				return 50;
			case 20:
				return 100;
			case 26:
				return 40;
			case 16:
				return 100;
			default:
				return 0;
		}
	}

	/**
	 * Only 19, 20, 24 and 31 get a helper object; callers see null for all other values.
	 */
	public BaseCharacter createOverlay(App application, GameState state, GameSave equipment)
	{
		switch (getProgress())
		{
			case 19:
				return new WaterhopGameFactory(application, state, equipment);
			case 20:
				return new SkyhopGame(application, state, equipment);
			case 24:
				return new PetWalkGame(application, state, equipment);
			case 31:
				return new BeachVolleyDefinition(application, state, equipment);
			default:
				return null;
		}
	}

	@Override
	public int getPriceFor(PurchasableItem purchasableItem)
	{
		return 0;
	}

	/**
	 * 0 is returned for 6, 8, 9, 15, 18 and unknown values; several games share a track, as 14,
	 * 17, 22 and 25 all use music_morning.
	 */
	public int getMusicRes()
	{
		switch (getProgress())
		{
			case 1:
				return R.raw.music_food;
			case 2:
				return R.raw.music_jump;
			case 17:
			case 22:
			case 25:
				return R.raw.music_morning;
			case 19:
			case 20:
				return R.raw.music_hop;
			case 21:
			case 24:
				return R.raw.music_hills;
			case 23:
			case 28:
			case 32:
				return R.raw.music_soft;
			case 30:
				return R.raw.music_swap;
			case 31:
				return R.raw.music_country;
			case 3:
			case 16:
			case 27:
				return R.raw.music_fall;
			case 4:
			case 5:
				return R.raw.music_match;
			case 7:
			case 26:
			case 29:
				return R.raw.music_popper;
			case 10:
			case 13:
				return R.raw.music_guess;
			case 11:
			case 12:
				return R.raw.music_jolly;
			case 14:
				return R.raw.music_morning;
			default:
				return 0;
		}
	}

	/**
	 * Besides labelling buttons, the title names the icon file in getIcon, so a changed title
	 * needs a matching asset under icons/games.
	 */
	public String getTitle()
	{
		switch (getProgress())
		{
			case 1:
				return "Food Drop";
			case 2:
				return "Sky Jump";
			case 3:
				return "Free Fall";
			case 4:
				return "Color Match";
			case 5:
				return "Sad Tap";
			case 6:
				return "Pou Sounds";
			case 7:
				return "Pou Popper";
			case 8:
				return "Tic Tac Pou";
			case 9:
				return "Four Pous";
			case 10:
				return "Find Pou";
			case 11:
				return "Match Tap";
			case 12:
				return "Color Tap";
			case 13:
				return "Memory";
			case 14:
				return "Connect";
			case 15:
				return "Goal";
			case 16:
				return "Cloud Pass";
			case 17:
				return "Cliff Jump";
			case 18:
				return "Pool";
			case 19:
				return "Water Hop";
			case 20:
				return "Sky Hop";
			case 21:
				return "Hill Drive";
			case 22:
				return "Cliff Dash";
			case 23:
				return "Pou Words";
			case 24:
				return "Pet Walk";
			case 25:
				return "Jet Pou";
			case 26:
				return "Hoops";
			case 27:
				return "Tumble";
			case 28:
				return "Sudoku";
			case 29:
				return "Star Popper";
			case 30:
				return "Food Swap";
			case 31:
				return "Beach Volley";
			case 32:
				return "Connect 2";
			default:
				return "";
		}
	}

	public int getPlayerCount()
	{
		return 1;
	}

	public Bitmap getIcon()
	{
		return AppUtils.loadAssetBitmap("icons/games/" + getTitle() + ".png");
	}

	/**
	 * Only the board games 8 and 9 get a wrapper popup; every other value gives null.
	 */
	public Popup createWrapper(App application, GameState state, AppView appView, Popup popup, app.game.GameEntry gameState)
	{
		switch (getProgress())
		{
			case 8:
				return new FlowGame(application, state, appView, popup, "Tic Tac Pou", 3, 3, 3, 20, gameState);
			case 9:
				return new FourPousMode(application, state, appView, popup, gameState);
			default:
				return null;
		}
	}

	/**
	 * True for ten games: 16, 17, 19 to 22, 24 to 26 and 31. GameButton checks it before switching
	 * room for a board game.
	 */
	public boolean isBonusLevel()
	{
		switch (getProgress())
		{
			case 16:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
			case 25:
			case 26:
			case 31:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Covers every progress from 1 to 32 except 8, 9, 15 and 18, which return null.
	 */
	public GameView createView(App app, GameState state, GameSave save)
	{
		switch (getProgress())
		{
			case 1:
				return new FoodDropView(app, state, save);
			case 2:
				return new SkyJumpView(app, state, save);
			case 3:
				return new FreeFallView(app, state, save);
			case 4:
				return new ColorMatchView(app, state, save);
			case 5:
				return new SadTapView(app, state, save);
			case 6:
				return new PouSoundsView(app, state, save);
			case 7:
				return new PouPopperView(app, state, save);
			case 14:
				return new ConnectView(app, state, save);
			case 16:
				return new CloudPassView(app, state, save);
			case 17:
				return new CliffJumpView(app, state, save);
			case 19:
				return new WaterHopGameView(app, state, save);
			case 20:
				return new SkyHopGameView(app, state, save);
			case 21:
				return new HillDriveView(app, state, save);
			case 22:
				return new CliffDashView(app, state, save);
			case 23:
				return new PouWordsView(app, state, save);
			case 24:
				return new PetWalkView(app, state, save);
			case 25:
				return new JetPouView(app, state, save);
			case 26:
				return new HoopsView(app, state, save);
			case 27:
				return new TumbleView(app, state, save);
			case 28:
				return new SudokuView(app, state, save);
			case 29:
				return new StarPopperView(app, state, save);
			case 30:
				return new FoodSwapView(app, state, save);
			case 31:
				return new BeachVolleyView(app, state, save);
			case 32:
				return new Connect2View(app, state, save);
			case 10:
				return new FindPouView(app, state, save);
			case 11:
				return new MatchTapView(app, state, save);
			case 12:
				return new ColorTapView(app, state, save);
			case 13:
				return new MemoryView(app, state, save);
			default:
				return null;
		}
	}
}
