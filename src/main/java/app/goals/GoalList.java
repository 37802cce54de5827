/*
 * A screen that lists one GoalButton for each goal found in the given group, titled by the
 * localized string for that group's type name.
 */
package app.goals;

import java.util.ArrayList;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ShopItem;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.outside.OutsideView;

public class GoalList extends Screen {

	private int group;

	public GoalList(App app, GameState state, OutsideView view, Popup nextPopup, int group) {
		super(app, state, view, nextPopup, true, app.getStringByName(GoalItem.getTypeName(group)));
		this.group = group;
	}

	@Override
	public ArrayList<Widget> createItems() {
		ArrayList<Widget> widgetList = new ArrayList<>();
		// Each found item is cast to GoalItem, so the group must hold only goal items.
		for (ShopItem item : state.goals.findByGroup(group)) {
			GoalButton widget = new GoalButton(this, (GoalItem) item);
			widgetList.add(widget);
		}
		return widgetList;
	}

}
