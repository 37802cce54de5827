/*
 * Fridge screen that lists one FridgeItem per entry in state.hygieneTask, then a ShopButton, so
 * the shop button is always the last widget; dismissing the screen rebuilds its items after the
 * base dismissal.
 */
package app.fridge;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.CountedRef;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;

import app.state.GameState;

public class FridgeView extends Screen {

  public FridgeView(App app, GameState state, AppView screenView, Popup parent) {
    super(app, state, screenView, parent, true, app.getString(R.string.fridge));
  }

  @Override
  public void dismiss() {
    super.dismiss();

    rebuildItems();
  }

  @Override
  protected ArrayList<Widget> createItems() {
    ArrayList<Widget> widgets = new ArrayList<Widget>();

    FridgeList set = state.hygieneTask;
    for (int i=0, n=set.size(); i<n; i++) {
      CountedRef item = (CountedRef) set.get(i);
      widgets.add(new FridgeItem(this, item));
    }
    // Added even when the fridge list is empty, in which case it is the only widget.
    widgets.add(new ShopButton(this));

    return widgets;
  }
}
