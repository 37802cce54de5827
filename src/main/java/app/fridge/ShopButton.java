/*
 * A tile with a centred "more" icon; tapping it plays a click and opens a FoodScene overlay on the
 * current view.
 */
package app.fridge;

import android.graphics.Canvas;

import app.food.FoodScene;

import graphics.Sprite;

import app.util2.AppUtils;

import app.overlay.Screen;
import app.overlay.Widget;

import sound.SoundEffects;

public class ShopButton extends Widget {

  private Sprite icon;

  public ShopButton(Screen parent) {
    super(parent, 100, 100);

    icon = new Sprite(AppUtils.loadAssetBitmap("icons/more.png"));
    icon.centerPivot();
    icon.setCenter(width/2f, height/2f);

    // Decided once, here: the icon shows only when the fridge list is empty at construction.
    icon.visible = state.hygieneTask.size()==0;
  }

  @Override
  public void draw(Canvas canvas) {
    icon.draw(canvas);
  }

  @Override
  public void onTouch(float x, float y) {
    app.soundController.playSound(SoundEffects.clickSound);

    view.setOverlay(new FoodScene(app, state, view, screen));
  }

  @Override
  public void update(double deltaTime) {
    icon.update(deltaTime);
  }


}
