/*
 * A row widget that counts, once when it is made, how many goals of state.achievementBoard fall
 * under its id through belongsTo and how many of them are completed. It then draws the title, the
 * done/total count and a border. A tap opens the next level down, with this row's screen as the
 * parent.
 */
package app.goal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Widget;

import goal.GoalScreen;

import graphics.TextLabel;

import me.pou.app_prem.App;

import sound.SoundEffects;

/**
 * Row of TierOffers for one id: 1000 and 5000 open that tier's list, any other id opens the
 * GoalScreen of the goals with that group. It shows how many of those goals are completed.
 */
public class OfferReward extends Widget {

	private int id;
	private TextLabel titleLabel;
	private TextLabel countLabel;
	private Paint borderPaint;
	private float right, bottom;

	public OfferReward(TierOffers screen, int id) {
		super(screen, 440, 100);
		this.id = id;
		// Counted only here, so the row shows the same numbers until it is made again. With no
		// goals behind the id it shows a green 0/0.
		int done = 0, total = 0;
		for (Goal goal : state.achievementBoard) {
			if (belongsTo(goal.group, id)) {
				++total;
				if (goal.completed) ++done;
			}
		}
		titleLabel = new TextLabel(App.getStringByName(Goal.nameFor(id)), 43, Color.WHITE, 6, Color.BLACK, app.font, 300*scale);
		titleLabel.setPosition(15*scale, 65*scale);
		// Green once every goal behind the row is completed.
		countLabel = new TextLabel(done + "/" + total, 40, done == total ? 0xFF80FF80 : Color.WHITE, 6, Color.BLACK, app.font, 100*scale);
		// Right-aligned at the title's left inset, measured from the right edge, on the title's
		// baseline.
		countLabel.setPosition(width - titleLabel.x, titleLabel.y);
		countLabel.setAlign(Paint.Align.RIGHT);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
		// The border is inset by one stroke width on every side.
		right = width - scale;
		bottom = height - scale;
	}

	/**
	 * Tier 1000 holds the eat goals (groups 100..190), tier 5000 the game achievements (groups
	 * 510..780); any other id is one group.
	 */
	private static boolean belongsTo(int group, int id) {
		switch (id) {
		case 1000:
			return group >= 100 && group < 200;
		case 5000:
			return group >= 500 && group < 800;
		default:
			return group == id;
		}
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if (id == 1000 || id == 5000) {
			// A tier id opens another TierOffers with this screen as its parent popup.
			view.setOverlay(new TierOffers(app, state, view, screen, id));
		} else {
			view.setOverlay(new GoalScreen(app, state, view, screen, id));
		}
	}

	@Override
	public void update(double dt) {}

	@Override
	public void draw(Canvas c) {
		titleLabel.draw(c);
		countLabel.draw(c);
		c.drawRect(scale, scale, right, bottom, borderPaint);
	}
}
