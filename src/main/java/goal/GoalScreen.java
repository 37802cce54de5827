/*
 * Overlay screen titled by Goal.nameFor(group). Its createItems turns each goal of that group from
 * achievementBoard into a GoalRow, keeping listByGroup's order.
 */
package goal;

import java.util.ArrayList;

import app.goal.Goal;
import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

/**
 * Lists the goals of one group in OfferList order, each with its reward and progress. The group
 * of a game's achievements is that game's store id, so the game-over screen opens it for the game
 * just played.
 */
public class GoalScreen extends Screen {

	private int group;

	public GoalScreen(App app, GameState state, AppView view, Popup parent, int group) {
		super(app, state, view, parent, true, App.getStringByName(Goal.nameFor(group)));
		this.group = group;
	}

	@Override
	protected ArrayList<Widget> createItems() {
		ArrayList<Widget> items = new ArrayList<Widget>();
		// An empty group gives an empty list.
		for (Goal goal : state.achievementBoard.listByGroup(group)) {
			items.add(new GoalRow(this, goal));
		}
		return items;
	}
}
