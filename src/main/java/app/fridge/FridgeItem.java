/*
 * Shows one stored food as a 100 by 100 tile, with its picture centred and an "x<count>" label
 * near the bottom-left. Tapping it plays a click, makes this item state.hygieneTask.current,
 * refreshes the room's fridge and closes the overlay.
 */
package app.fridge;

import android.graphics.Canvas;

import food.Food;

import graphics.Sprite;
import graphics.TextLabel;

import me.pou.app_prem.room.CountedRef;
import me.pou.app_prem.room.RoomView;

import app.overlay.Screen;
import app.overlay.Widget;

import sound.SoundEffects;

public class FridgeItem extends Widget {

  private Sprite sprite;
  private CountedRef item;
  private TextLabel countLabel;

  public FridgeItem(Screen parent, CountedRef item) {
    super(parent, 100, 100);

    this.item = item;

    // item.ref must hold a Food, or the cast throws.
    sprite = new Sprite(((Food)item.ref.get()).getDetails().getBitmap());
    sprite.setCenter(width/2f, height/2f);

    countLabel = new TextLabel("x"+item.count, 18, 0xFF000000, 2, 0xFFFFFFFF, app.font);
    // The label is inset 10 scaled units from the tile's left and bottom edges.
    countLabel.setPosition(10f*scale, height-10f*scale);
  }

  @Override
  public void draw(Canvas canvas) {
    sprite.draw(canvas);

    countLabel.draw(canvas);
  }

  @Override
  public void update(double deltaTime) {

  }

  @Override
  public void onTouch(float x, float y) {
    app.soundController.playSound(SoundEffects.clickSound);

    state.hygieneTask.current = item;

    ((RoomView)view).refreshFridge();
    view.clearOverlay();
  }

}
