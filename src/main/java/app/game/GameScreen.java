/*
 * Lists the games of one GameSave type under that type's title: a NewGameButton first, then one
 * GameTile per supplied entry. Thumbnails are rendered on a background thread after the widget
 * list is returned, so tiles draw without a picture until their bitmap is loaded.
 */
package app.game;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.outside.OutsideView;
import me.pou.app_prem.room.RoomView;

import callback.Callback;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.state.GameState;

import app.util2.AppUtils;

import game.GameSave;

public class GameScreen extends Screen {

  private GameSave game;
  private ArrayList<GameEntry> items;

  public GameScreen(App app, GameState state, AppView screenView, Popup parent, GameSave game, ArrayList<GameEntry> items) {
    super(app, state, screenView, parent, true, game.getGameType().getTitle());

    this.game = game;
    this.items = items;
  }

  @Override
  public boolean onTap(float x, float y) {
    // Only when there is no parent popup and the tap is inside the touch area, and only over views
    // other than RoomView and OutsideView, is a game created to act as parent before the base
    // class handles the tap.
    if (parent==null && touchArea.contains(x, y, false)) {
      if (!(view instanceof RoomView) && !(view instanceof OutsideView)) {
        parent = game.getGameType().createGame(app, state, view, game, null);
      }
    }

    return super.onTap(x, y);
  }

  @Override
  protected ArrayList<Widget> createItems() {

    ArrayList<Widget> widgets = new ArrayList<Widget>();

    widgets.add(new NewGameButton(this, game));

    for (GameEntry s : items) {
      widgets.add(new GameTile(this, s));
    }

    AppUtils.runInBackground(new Callback(){
      @Override
      public void run() {
        // Iterates the same list that is returned below, so this covers only the tiles built here.
        for (Widget w : widgets) {
          if (w instanceof GameTile) ((GameTile)w).loadBitmap();
        }
      }
    });

    return widgets;
  }
}
