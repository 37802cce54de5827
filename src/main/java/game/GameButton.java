/*
 * A picker button bound to one saved game; a tap stamps the game as most recently opened and then
 * opens it by one of three routes chosen from its GameType.
 */
package game;

import callback.Callback;
import app.overlay.ImageLabelItem;
import app.overlay.Screen;

import sound.SoundEffects;

public class GameButton extends ImageLabelItem
{
	private GameSave game;

	public GameButton(Screen screen, GameSave game)
	{
		super(screen, null, "");
		this.game = game;
	}

	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		GameState gameState = state.games;

		// Mark this game as the most recently opened one
		if (gameState.maxProgress == 0 || game.pouIndex != gameState.maxProgress)
		{
			GameSave save = game;
			// With maxProgress 5 and this game stamped 2, both become 6; tapping it again while it
			// holds 6 leaves the counter alone.
			int progress = gameState.maxProgress + 1;
			gameState.maxProgress = progress;
			save.pouIndex = progress;
		}

		final GameType type = game.getGameType();

		if (type.isBoardGame())
		{
			// A portrait board game, or a bonus one, opens as an overlay on the current view. In
			// landscape the app switches to room 4 first, and the callback reads app.currentView
			// when it runs rather than the view captured here.
			if (!type.isBonusLevel() && view.width > view.height)
			{
				app.switchToRoomLater(4, state, new Callback()
				{
					@Override
					public void run()
					{
						app.currentView.setOverlay(type.createGame(app, state, app.currentView, game, null));
					}
				});

				return;
			}

			view.setOverlay(type.createGame(app, state, view, game, null));
		}
		else if (type.isSkippable())
		{
			app.switchToProvidedView(game, state);
		}
		else
		{
			// Reached for progress 15 and 18, the only non-board games isSkippable rejects; launch
			// handles just those two.
			type.launch(app, state, game);
		}
	}

	public void bindGame()
	{
		setImage(game.getGameType().getIcon());
		setText(game.getGameType().getTitle());
	}
}
