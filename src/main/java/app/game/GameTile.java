/*
 * A 440 by 100 row for one GameEntry: a thumbnail on the left, the game name and a coloured status
 * line beside it, and a separator line along the bottom. Tapping asks the session to start the
 * game, then overlays the game type's wrapper for this entry.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import callback.Callback;

import graphics.Sprite;
import graphics.TextLabel;

import app.overlay.Screen;
import app.overlay.Widget;

import sound.SoundEffects;

public class GameTile extends Widget {

  private GameEntry entry;
  private TextLabel titleLabel, infoLabel;
  private Sprite sprite;
  private Paint separatorPaint;
  private float separatorY;

  public GameTile(Screen parent, GameEntry s) {
    super(parent, 440, 100);

    entry = s;

    titleLabel = new TextLabel(s.thumbnail.gameName, 28, 0xFFFFFFFF, 6, 0xFF000000, parent.app.font);
    // Text starts at x 110 scaled, just right of the 100-wide thumbnail area; the status line sits
    // 30 scaled units below the title.
    titleLabel.setPosition(110f*scale, height/2f);

    infoLabel = new TextLabel(s.describe(), 20, s.getColor(), 6, 0xFF000000, parent.app.font);
    infoLabel.setPosition(titleLabel.x, titleLabel.y+30f*scale);

    separatorPaint = new Paint();
    separatorPaint.setColor(0xFF333333);
    // One scaled unit above the bottom edge, so the line lies inside the tile.
    separatorY = height-scale;

  }

  @Override
  public void draw(Canvas canvas) {
    if (sprite!=null) sprite.draw(canvas);
    titleLabel.draw(canvas);
    infoLabel.draw(canvas);

    canvas.drawLine(0, separatorY, width, separatorY, separatorPaint);
  }

  @Override
  public void onTouch(float x, float y) {
    app.soundController.playSound(SoundEffects.clickSound);

    app.session.startGame(entry, new Callback(){
      @Override
      public void run() {
        app.currentView.setOverlay(entry.save.getGameType().createWrapper(app, state, view, screen, entry));
      }
    });
  }

  /**
   * Can be called from a background thread.
   */
  public void loadBitmap() {
    // Rendered at the tile height and centred at 50,50 scaled, filling the left square; if render
    // returns null the sprite stays unset and draw skips it.
    Bitmap bitmap = entry.thumbnail.render(height);
    if (bitmap!=null) {
      sprite = new Sprite(bitmap);
      sprite.setCenter(50*scale, 50*scale);
    }
  }

  @Override
  public void update(double deltaTime) {

  }

}
