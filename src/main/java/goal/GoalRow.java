/*
 * A 440 by 130 row of the goal list. It builds all its labels once in the constructor, so the
 * progress shown is the value when the row was made. draw paints them with a one-unit frame.
 */
package goal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.goal.Goal;
import app.goal.OfferEvent;
import app.overlay.Screen;
import app.overlay.Widget;

import graphics.TextLabel;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

/**
 * One goal of a GoalScreen: its description, what it unlocks, its coin reward and its progress.
 * Touching it shows the goal in an OfferEvent.
 */
public class GoalRow extends Widget {

	private Goal goal;
	private TextLabel descriptionLabel;
	private TextLabel rewardTextLabel;
	private TextLabel coinsLabel;
	private TextLabel progressLabel;
	private Paint borderPaint;
	private float right, bottom;

	public GoalRow(Screen screen, Goal goal) {
		super(screen, 440, 130);
		this.goal = goal;
		// Text wraps within the row less 15 scaled units on each side; the lines sit 40, 75 and
		// 112 scaled units down.
		descriptionLabel = new TextLabel(goal.getDescription(), 30, Color.WHITE, 5, Color.BLACK, app.font, width - 30*scale);
		descriptionLabel.setPosition(15*scale, 40*scale);
		String rewardText = goal.getRewardText();
		if (rewardText != null) {
			rewardTextLabel = new TextLabel(rewardText, 22, 0xFFFFFF00, 4, Color.BLACK, app.font, width - 30*scale);
			rewardTextLabel.setPosition(15*scale, 75*scale);
		}
		// The coins text is a string resource with # replaced by the reward, so a reward of 25
		// puts 25 there.
		coinsLabel = new TextLabel("+" + App.getStringRes(R.string.N_coins).replace("#", "" + goal.reward), 25, 0xFFFFFF00, 4, Color.BLACK, app.font, 200*scale);
		coinsLabel.setPosition(15*scale, 112*scale);
		// Completed goals read "completed"; the others their progress, truncated and capped at 100%.
		String progress = goal.completed ? App.getStringByName("completed") : (int)(Math.min(1f, goal.getProgress(state)) * 100) + "%";
		// Example: progress 0.456 shows 45% and 1.3 shows 100%. Completed goals draw in light
		// green.
		progressLabel = new TextLabel(progress, 30, goal.completed ? 0xFF80FF80 : Color.WHITE, 5, Color.BLACK, app.font, 200*scale);
		progressLabel.setPosition(width - 15*scale, 112*scale);
		progressLabel.setAlign(Paint.Align.RIGHT);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
		right = width - scale;
		bottom = height - scale;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// Opens the detail overlay on top of this row's screen, passed as its parent.
		view.setOverlay(new OfferEvent(app, state, view, screen, goal, false));
	}

	@Override
	public void update(double dt) {}

	@Override
	public void draw(Canvas c) {
		descriptionLabel.draw(c);
		if (rewardTextLabel != null) rewardTextLabel.draw(c);
		coinsLabel.draw(c);
		progressLabel.draw(c);
		c.drawRect(scale, scale, right, bottom, borderPaint);
	}
}
