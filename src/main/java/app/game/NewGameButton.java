/*
 * A "new game" button that opens a friend picker. Picking a friend asks the session to create a
 * game of this type; once it is created, the game's wrapper is shown and a tile for it is added to
 * the list.
 */
package app.game;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import app.data.Action;
import app.data.ThumbnailRenderer;

import app.overlay.Screen;
import app.overlay.TextImageItem;

import app.util2.AppUtils;

import friends.FriendsSelectScreen;

import game.GameSave;

import sound.SoundEffects;

public class NewGameButton extends TextImageItem {

  private GameSave game;

  public NewGameButton(Screen parent, GameSave game) {
    super(parent, 440, 100, App.getStringRes(R.string.new_game), AppUtils.loadAssetBitmap("icons/more.png"), true);

    this.game = game;
  }

  @Override
  public void onTouch(float x, float y) {
    app.soundController.playSound(SoundEffects.clickSound);

    view.setOverlay(new FriendsSelectScreen(app, state, view, screen, state.appHandle, true, new Action(){
      @Override
      public void onSelect(ThumbnailRenderer selection) {
        app.session.createGame(selection, game, new GameCreatedCallback() {
          @Override
          public void onCreated(GameEntry s) {
            app.currentView.setOverlay(game.getGameType().createWrapper(app, state, view, screen, s));
            GameTile g = new GameTile(screen, s);
            // Index 1 places the new tile directly after this button, which GameScreen.createItems
            // puts at index 0.
            screen.addWidget(g, 1);
            // Renders the thumbnail directly here, not through a background task.
            g.loadBitmap();
          }
        });
      }
    }));
  }

}
