package app.goal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;

import graphics.Sprite;
import graphics.TextBox;
import graphics.TextButton;
import graphics.TextLabel;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import sound.SoundEffects;

/**
 * Modal card for one goal: the list it belongs to, its description, what it unlocks, its coin
 * reward and either "completed" or its progress. OfferList opens it with achieved set when the goal
 * has just been completed (the reward is already paid by then); a GoalScreen row opens it without.
 */
public class OfferEvent extends Popup {

	private String message;
	private Sprite closeIcon;
	private TextLabel titleLabel;
	private TextBox bodyText;
	private TextLabel coinsLabel;
	private TextLabel statusLabel;
	private TextButton okButton;

	public OfferEvent(App a, GameState s, AppView v, Popup p, Goal goal, boolean achieved) {
		super(a, s, v, p, true);
		String rewardText = goal.getRewardText();
		message = goal.getDescription() + (rewardText != null ? "\n" + rewardText : "");
		titleLabel = new TextLabel(App.getStringByName(Goal.nameFor(goal.group)), 35, Color.WHITE, 6, Color.BLACK, a.font, 300*scale);
		titleLabel.setAlign(Paint.Align.CENTER);
		closeIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
		coinsLabel = new TextLabel("+" + App.getStringRes(R.string.N_coins).replace("#", "" + goal.reward), 30, 0xFFFFFF00, 6, Color.BLACK, a.font);
		coinsLabel.setAlign(Paint.Align.CENTER);
		String status = goal.completed ? App.getStringByName("completed") + "!" : (int)(Math.min(1f, goal.getProgress(s)) * 100) + "%";
		statusLabel = new TextLabel(status, 35, goal.completed ? 0xFF80FF80 : Color.WHITE, 6, Color.BLACK, a.font);
		statusLabel.setAlign(Paint.Align.CENTER);
		okButton = new TextButton(App.getStringRes(R.string.ok), 25, Color.GREEN, a.font);
		// Played once, when the card for a just completed goal is made; not again on returning to it.
		if (achieved) {
			app.soundController.playSound(SoundEffects.successSound);
		}
	}

	@Override
	public void onShow() {}

	/**
	 * Both the close icon and the button go back to the popup underneath, or close the overlay
	 * when there is none.
	 */
	@Override
	public boolean onTap(float px, float py) {
		if (closeIcon.hitTest(px, py, false) || okButton.hitTest(px, py)) {
			app.soundController.playSound(SoundEffects.clickSound);
			if (parent != null)
				view.setOverlay(parent);
			else
				view.clearOverlay();
			return true;
		}
		return false;
	}

	@Override
	public void onDrag(float x1, float y1, float x2, float y2) {}

	@Override
	public void onRelease(float x, float y) {}

	@Override
	public void update(double dt) {}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		closeIcon.draw(canvas);
		titleLabel.draw(canvas);
		bodyText.draw(canvas);
		coinsLabel.draw(canvas);
		statusLabel.draw(canvas);
		okButton.draw(canvas);
	}

	@Override
	public void layout() {
		left = offset;
		right = view.width - offset;
		float boxWidth = right - left;
		bodyText = new TextBox(message, boxWidth - 2*margin, Layout.Alignment.ALIGN_CENTER, 30, Color.WHITE, 6, Color.BLACK, app.font);
		// Title 60, body, two lines of 45 (coins and status) and 70 for the button, plus gaps.
		float boxHeight = Math.min(60*scale + bodyText.getHeight() + 90*scale + 70*scale + 3*gap,
								   view.height - view.topBarHeight - 2*offset);
		centerX = left + boxWidth/2;
		centerY = view.topBarHeight + (view.height - view.topBarHeight - 2*offset)/2;
		top = centerY - boxHeight/2;
		bottom = centerY + boxHeight/2;

		titleLabel.setMaxWidth(boxWidth - 160*scale);
		titleLabel.setPosition(centerX, top + 50*scale);
		closeIcon.setPosition(right - margin - closeIcon.width, top + gap);
		bodyText.setPosition(left + margin, top + 60*scale + gap);
		float below = top + 60*scale + gap + bodyText.getHeight() + gap;
		coinsLabel.setPosition(centerX, below + 35*scale);
		statusLabel.setPosition(centerX, below + 80*scale);
		okButton.setPosition(centerX - okButton.width/2, bottom - gap - okButton.height);
	}
}
