/*
 * A tappable colored tile for one goal item: the fill color and the name text both come from the
 * item's difference (index minus rank) through ResistorColors, and refresh picks an icon and a
 * caption from the item's ownership, lock and price state. Touching the tile plays a click and
 * opens one of two overlays on the same view. A locked goal opens a locked-item popup whose action
 * callback re-runs refresh, so the caption changes after unlocking. Any other goal opens a
 * GoalPicker.
 */
package app.goals;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Popup;
import app.overlay.Screen;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import sound.SoundEffects;
import app.state.GameState;
import app.util2.ResistorColors;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import graphics.Sprite;
import graphics.TextLabel;

public class GoalButton extends ColorRectItem {

	private Sprite icon;
	private TextLabel valueLabel;
	private GoalItem goal;
	private TextLabel nameLabel;

	public GoalButton(Screen screen, GoalItem goal) {
		// The tile is 215 by 100 before scaling, and the difference picks the fill color; for
		// example, difference 6 gives Color.RED.
		super(screen, 215, 100, ResistorColors.colorOf(goal.getDifference()), false);
		this.goal = goal;
		nameLabel = new TextLabel(screen.app.getStringByName(ResistorColors.getColorKey(goal.getDifference())), 30, Color.WHITE, 5, Color.BLACK, screen.app.font);
		// nameLabel must be placed before refresh runs, because refresh positions the icon
		// relative to it.
		nameLabel.setPosition(10 * scale, height / 2f - 10 * scale);
		refresh();
	}

	private void refresh() {
		// Ownership wins over every other state: a positive balance or a zero coin price shows the
		// owned icon even if the goal is also locked.
		if (goal.getBalance() > 0 || goal.priceCoins.getValue() == 0){
			icon = new Sprite(ShopItemList.getOwnedIcon());
			valueLabel = new TextLabel(App.getStringRes(R.string.owned), 20, Color.WHITE, 4, Color.BLACK, app.font);
		}else if (goal.locked){
			icon = new Sprite(ShopItemList.getLockIcon());
			String label;
			// A requirement above the maximum reachable level cannot be met by levelling, so a
			// special caption replaces the level number.
			if (goal.levelReq.getValue() > GameState.maxLevel.getValue()){
				label = App.getStringRes(R.string.special);
			}else {
				label = App.getStringRes(R.string.level) + " " + goal.levelReq.getValue();
			}
			valueLabel = new TextLabel(label, 20, Color.WHITE, 4, Color.BLACK, app.font);
		}else if (goal.priceCoins.getValue() > 0){
			icon = new Sprite(ShopItemList.getCoinIcon());
			valueLabel = new TextLabel(goal.priceCoins.getValue() + "", 20, Color.WHITE, 4, Color.BLACK, app.font);
		}else {
			icon = new Sprite(ShopItemList.getCashIcon());
			valueLabel = new TextLabel(goal.name, 20, Color.WHITE, 4, Color.BLACK, app.font);
		}
		icon.setPosition(nameLabel.x, nameLabel.y + 10 * scale);
		// The caption sits 5 scaled pixels right of the icon, with its y set 6 scaled pixels above
		// the icon's bottom edge.
		valueLabel.setPosition(icon.x + icon.width + 5 * scale,
				icon.y + icon.height - 6 * scale);
	}

	@Override
	public void draw(Canvas c) {
		// The background is drawn first so the labels and icon paint over it.
		super.draw(c);
		nameLabel.draw(c);
		icon.draw(c);
		valueLabel.draw(c);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		AppView nextView;
		Popup nextScreen;
		if (goal.locked){
			nextView = view;
			nextScreen = new LockedItemScreen(app, state, nextView, screen, new ItemHolder(goal, new ActionListener() {
				@Override
				public void onAction() {
					refresh();
				}
			}));
		}else {
			nextView = view;
			// The cast assumes the hosting view is an OutsideView; any other view type throws
			// ClassCastException here.
			nextScreen = new GoalPicker(app, state, (OutsideView) nextView, screen, goal);
		}
		nextView.setOverlay(nextScreen);
	}

}
