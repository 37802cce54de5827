/*
 * Shop row for one potion: icon, owned count, name, subtitle, price or lock state, and a buy
 * button. refresh switches the button and price area between the locked and buyable states. A tap
 * on the button opens the locked-item screen when locked, which refreshes the card on action.
 * Otherwise it buys the potion, then updates the count and animates the button press.
 */
package app.potions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import callback.Callback;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import graphics.TextButton;
import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class PotionCard extends Widget {
	
	private float margin;
	private Potion potion;
	private Sprite icon;
	private TextLabel titleLabel, subtitleLabel, costLabel;
	private TextLabel countLabel;
	private TextButton buttonLabel;
	private Sprite coinIcon;

	public PotionCard(Screen s, Potion p){
		super(s, 440, 110);
		
		potion = p;
		margin = scale*5;
		icon = new Sprite(p.loadIcon(s.app));
		// With scale 1, margin is 5 and the icon's centre lands at (65, 55).
		icon.setCenter(3 * margin + scale * 50,
					   margin + scale * 50);
		
		int count = p.getBalance();
		// Shows nothing when none are owned, so a count of 0 leaves an empty label.
		countLabel = new TextLabel(count > 0 ? "x" + count : "", 20, Color.BLACK, 3, Color.WHITE, s.app.font);
		// The count sits just right of the icon's bottom corner.
		countLabel.setPosition(icon.x + icon.width + 5*scale, icon.y + icon.height - margin);
		
		titleLabel = new TextLabel(p.getDisplayName(), 28, Color.WHITE,
								   5, Color.BLACK, s.app.font, 195 * scale);
		titleLabel.setPosition(115 * scale,
				  height/2 - 2*margin);
		
		subtitleLabel = new TextLabel(p.getSubtitle(), 20, Color.BLACK, 4, Color.WHITE,
				 s.app.font, 195 * scale);
		// The subtitle sits 5 margins, 25 units at scale 1, below the title.
		subtitleLabel.setPosition(titleLabel.x, titleLabel.y + 5*margin);
		
		buttonLabel = new TextButton("", 24, Color.GREEN, s.app.font, 105 * scale);
		coinIcon = new Sprite(null);
		costLabel = new TextLabel("", 20, Color.BLACK, 4, Color.WHITE, app.font, 80 * scale);
		costLabel.setAlign(Paint.Align.RIGHT);
		costLabel.setPosition(width - 20 * scale,
							  35 * scale);
		refresh();
	}
	
	private void refresh(){
		if(potion.locked){
			buttonLabel.setText(App.getStringRes(R.string.locked));
			buttonLabel.setColor(Color.YELLOW);
			coinIcon.setBitmap(ShopItemList.getLockIcon());
			int reqLevel = potion.levelReq.getValue();
			// A required level above the maximum reachable level shows the "special" text instead
			// of a level number.
			costLabel.setText(reqLevel > GameState.maxLevel.getValue() ?
				App.getStringRes(R.string.special) :
				App.getStringRes(R.string.level) + " " + reqLevel);
		} else {
			buttonLabel.setText(App.getStringRes(R.string.buy_button));
			buttonLabel.setColor(Color.GREEN);
			// A negative coin price marks a cash item: the cash icon is shown with the potion's
			// name in place of a number.
			if(potion.priceCoins.getValue() >= 0){
				coinIcon.setBitmap(ShopItemList.getCoinIcon());
				costLabel.setText("" + potion.priceCoins.getValue());
			} else {
				coinIcon.setBitmap(ShopItemList.getCashIcon());
				costLabel.setText(potion.name);
			}
		}
		// The button is repositioned after its text changes, since the text may change its width.
		buttonLabel.setPosition(width - 3*margin - buttonLabel.width, height - 2*margin - buttonLabel.height);
		buttonLabel.pressSpeed = 5;
		// costLabel is right-aligned, so its left edge is x minus its text width; the icon goes
		// one margin left of that.
		coinIcon.setPosition(costLabel.x - costLabel.getWidth() - margin - coinIcon.width, costLabel.y - 4*margin);
	}

	@Override
	public void onTouch(float px, float py){
		if(buttonLabel.contains(px, py)){
			app.soundController.playSound(SoundEffects.clickSound);
			if(potion.locked){
				// The listener re-runs refresh, so a potion unlocked from that screen switches
				// this card to the buy state.
				view.setOverlay(new LockedItemScreen(app, state, view, screen,
						new ItemHolder(potion, new ActionListener(){
							@Override
							public void onAction(){
								refresh();
							}
						})));
			} else {
				potion.buy(app, state, view, screen, new Callback(){
					@Override
					public void run(){
						// The count text is only updated once the purchase callback runs.
						countLabel.text = "x" + potion.getBalance();
						buttonLabel.press();
					}
				});
			}
		}
	}
	
	@Override
	public void update(double dt){
		// Advances the button press animation started in the buy callback each frame.
		buttonLabel.animate();
	}

	@Override
	public void draw(Canvas canvas){
		icon.draw(canvas);
		countLabel.draw(canvas);
		titleLabel.draw(canvas);
		subtitleLabel.draw(canvas);
		coinIcon.draw(canvas);
		costLabel.draw(canvas);
		buttonLabel.draw(canvas);
	}

}
