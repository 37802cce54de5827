/*
 * Shows a goal as a TextDialog: describe builds the body text from the goal and the game state,
 * the title comes from the name of the goal's group, and the OK callback reopens the popup this
 * dialog was opened from, or clears the overlay when there was none.
 */
package app.goal;

import app.overlay.Popup;
import app.overlay.TextDialog;
import app.state.GameState;

import callback.Callback;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import sound.SoundEffects;

/**
 * Card for one goal, titled with the list it belongs to: its description, what it unlocks, its
 * coin reward and either "completed" or its progress. OfferList opens it with achieved set when
 * the goal has just been completed (the reward is already paid by then); a GoalScreen row opens it
 * without. OK and the close icon go back to the popup underneath, or close the overlay.
 */
public class OfferEvent extends TextDialog {

	public OfferEvent(App a, GameState s, final AppView v, final Popup p, Goal goal, boolean achieved) {
		super(a, s, v, p, App.getStringByName(Goal.nameFor(goal.group)), describe(goal, s), App.getStringRes(R.string.ok), new Callback() {
			@Override
			public void run() {
				if (p != null)
					v.setOverlay(p);
				else
					v.clearOverlay();
			}
		});
		// Played once, when the card for a just completed goal is made; not again on returning to it.
		if (achieved) {
			a.soundController.playSound(SoundEffects.successSound);
		}
	}

	private static String describe(Goal goal, GameState state) {
		String rewardText = goal.getRewardText();
		// Progress is truncated and capped at 100%.
		String status = goal.completed ? App.getStringByName("completed") + "!" : (int)(Math.min(1f, goal.getProgress(state)) * 100) + "%";
		// Lines from top to bottom: the description, the reward text only when the goal has one,
		// "+" with the coin string whose "#" becomes goal.reward, then the status; a progress of
		// 0.456 shows as 45%.
		return goal.getDescription() + (rewardText != null ? "\n" + rewardText : "")
				+ "\n+" + App.getStringRes(R.string.N_coins).replace("#", "" + goal.reward) + "\n" + status;
	}
}
