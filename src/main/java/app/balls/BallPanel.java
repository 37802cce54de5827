/*
 * Draws one 440 by 110 shop row for a ball entry: its picture, its name, and a status icon with a
 * caption. Touching the row opens a BuyBallTask dialog for that entry over the current view. The
 * constructor fills in only the status line, so refresh must be called before the picture and name
 * appear.
 */
package app.balls;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class BallPanel extends Widget {
	private BallEntry ball;
	private Sprite image;
	private Sprite icon;
	private TextLabel nameLabel;
	private TextLabel infoLabel;
	private ArrayList<PurchasableItem> items;
	
	public BallPanel(Screen screen, BallEntry ball, ArrayList<PurchasableItem> items) {
        super(screen, 440.0f, 110.0f);
        this.ball = ball;
        this.items = items;
        this.image = new Sprite(null);
        this.nameLabel = new TextLabel("", 30.0f, -1, 6.0f, -16777216, screen.app.font, scale * 300.0f);
        // updateLabels positions the icon relative to this label, so the label must be placed
        // before that call.
        this.nameLabel.setPosition(scale * 125.0f, (this.height / 2.0f) - (scale * 10.0f));
        this.icon = new Sprite(null);
        this.infoLabel = new TextLabel("", 25.0f, -1, 4.0f, -16777216, this.app.font);
        this.updateLabels();
	}
	
	@Override
	public void draw(Canvas canvas) {
		this.image.draw(canvas);
		this.nameLabel.draw(canvas);
		this.icon.draw(canvas);
		this.infoLabel.draw(canvas);
	}
	
	@Override
	public void onTouch(float f, float f2) {
		app.soundController.playSound(SoundEffects.clickSound);
		BuyBallTask buyBallTask = new BuyBallTask(this.app, this.state, this.app.currentView, this.screen, this.ball, this.items);
		view.setOverlay(buyBallTask);
	}
	
	@Override
	public void update(double d) {

	}
	
	public void refresh() {
		this.image.setBitmap(this.ball.getBall().getImage());
		this.image.setPosition(scale * 15.0f, (this.height / 2.0f) - (this.image.height / 2.0f));
		this.nameLabel.setText(this.ball.getBall().getDisplayName());
	}
	
	public void updateLabels() {
		int price = this.ball.getPrice();
		if (!this.ball.hasRemaining()) {
			// When hasRemaining is false, three cases apply: isUnlockable shows the lock with a
			// level caption, a negative price shows the cash icon, and anything else shows coins
			// and the price.
			if (this.ball.isUnlockable(this.state)) {
				icon.setBitmap(ShopItemList.getLockIcon());
				int levelRequired = ball.getLevelRequirement();
				// A required level above the game's maximum shows the special string instead of a
				// number.
				infoLabel.setText(levelRequired > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + levelRequired);
			}
			else if (price < 0) {
				icon.setBitmap(ShopItemList.getCashIcon());
				// The caption is whatever getImagePath returns for the entry's gameState.
				infoLabel.setText(this.ball.gameState.getImagePath());
			}
			else {
				icon.setBitmap(ShopItemList.getCoinIcon());
				infoLabel.setText(price + "");
			}
		}
		else {
			icon.setBitmap(ShopItemList.getOwnedIcon());
			infoLabel.setText(App.getStringRes(R.string.owned));
		}
		// The icon sits 20 units (times scale) below the name. The caption starts 5 units to the
		// right of the icon, near its bottom edge.
		icon.setPosition(nameLabel.x, nameLabel.y + scale * 20.0f);
		infoLabel.setPosition(icon.x + icon.width + scale * 5.0f, icon.y + icon.height - scale * 2.0f);
	}
}
