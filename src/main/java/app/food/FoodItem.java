/*
 * Row widget for one food in the shop, showing its picture with the remaining count, its name, its
 * fullness bonus, an optional health or fun stat, and a buy button with a price. The constructor
 * lays out the fixed elements and then calls refresh. Refresh sets the button text, the button
 * color and the price icon from the lock state, then recomputes positions. Touching the buy button
 * on a locked food opens a popup whose callback calls refresh. Otherwise it asks the food to
 * unlock or buy, and that callback updates the count.
 */
package app.food;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import callback.Callback;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.LockedItemPopup;
import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.AppUtils;
import food.Food;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class FoodItem extends Widget{

	private Food food;
	private float padding;

	private Sprite background;
	private TextLabel countText;
	private TextLabel title;
	private Sprite fullnessIcon;
	private TextLabel bonusText;
	private Sprite statIcon;
	private TextLabel statText;
	private TextButton buyButton;
	private Sprite priceIcon;
	private TextLabel priceText;

	public FoodItem(Screen screen, Food food){
		super(screen, 440f, 110f);
		this.food = food;
		// All offsets below are multiples of scale, so the layout grows with the screen.
		padding = 5 * scale;
		PictureDetails pd = food.getDetails();

		background = new Sprite(pd.getBitmap());
		// The box is the 50-unit picture plus padding on both sides horizontally but only once
		// vertically; at scale 1 that gives 60 by 55.
		background.setSize(50*scale + padding*2, 50*scale + padding);
		int count = food.remaining();
		// When nothing remains the label is empty, so "x0" never shows; 3 remaining gives "x3".
		countText = new TextLabel(count > 0 ? "x" + count : "", 20, Color.BLACK, 3, Color.WHITE, app.font);
		countText.setPosition(background.x + background.width / 2f, background.y + background.height -10*scale);
		countText.setAlign(Paint.Align.CENTER);
		title = new TextLabel(pd.getName(), 28, Color.WHITE, 5, Color.BLACK, app.font, 195 * scale);
		title.setPosition(120 * scale, height / 2f - 2 * padding);

		fullnessIcon = new Sprite(AppUtils.loadAssetBitmap("status/fullness_icon.png"));
		fullnessIcon.setPosition(title.x, title.y + 2 * padding);
		bonusText = new TextLabel("+" + pd.getBonusPercent() + "%", 20, Color.BLACK, 4, Color.WHITE, app.font);
		bonusText.setPosition(fullnessIcon.x + fullnessIcon.width + padding, fullnessIcon.y + fullnessIcon.height - padding);

		int h = pd.getHealth();
		int f = pd.getFun();
		// The stat icon and text are created only when health or fun is nonzero, which is why draw
		// checks statIcon for null. When both are set, health is shown.
		if (h != 0 || f != 0){
			statIcon = new Sprite(AppUtils.loadAssetBitmap("status/" + (h != 0 ? "health" : "fun") + "_icon.png"));
			statIcon.setPosition(fullnessIcon.x + 100 * scale, fullnessIcon.y + padding);
			// A positive value gets an explicit "+" and a negative one keeps its own "-"; h = 10
			// gives "+10%", and h = -5 with f = 0 gives "-5%".
			statText = new TextLabel((h > 0 || f > 0 ? "+" : "") + (h != 0 ? h : f) + "%", 20, Color.BLACK, 4, Color.WHITE, app.font);
			statText.setPosition(statIcon.x + statIcon.width + padding, bonusText.y);
		}

		buyButton = new TextButton("", 24, Color.GREEN, app.font, 105 * scale);

		// Refresh supplies the bitmap before any drawing happens.
		priceIcon  = new Sprite(null);
		priceText = new TextLabel("", 20, Color.BLACK, 4, Color.WHITE, app.font, 80 * scale);
		priceText.setAlign(Paint.Align.RIGHT);
		priceText.setPosition(width - 20*scale, 35*scale);

		refresh();
	}

	@Override
	public void draw(Canvas canvas){
		background.draw(canvas);
		countText.draw(canvas);
		title.draw(canvas);
		fullnessIcon.draw(canvas);
		bonusText.draw(canvas);
		if (statIcon != null){
			statIcon.draw(canvas);
			statText.draw(canvas);
		}
		priceIcon.draw(canvas);
		priceText.draw(canvas);
		buyButton.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y){
		if (buyButton.contains(x, y)){
			app.soundController.playSound(SoundEffects.clickSound);
			// A locked food shows the locked popup instead of starting a purchase.
			if (food.isUnlockable(state)){
				view.setOverlay(new LockedItemPopup(app, state, view, screen, food, new Callback(){
					@Override
					public void run(){
						refresh();
					}
				}));
			} else{
				food.tryUnlock(app, state, view, screen, new Callback(){
					@Override
					public void run(){
						// This callback updates only the count label and starts the press
						// animation; it does not call refresh.
						countText.text = "x" + food.remaining();
						buyButton.press();
					}
				});
			}
		}
	}

	@Override
	public void update(double frameTime){
		// Advances, on each frame, the press animation that buyButton.press started.
		buyButton.animate();
	}

	public void refresh(){
		int price = food.getPrice();
		if (food.isUnlockable(state)){
			buyButton.setText(App.getStringRes(R.string.locked));
			buyButton.setColor(Color.YELLOW);
			priceIcon.setBitmap(ShopItemList.getLockIcon());
			int lvl = food.getLevelRequirement();
			// A level requirement above the maximum level is shown as the "special" string rather
			// than as a level number.
			priceText.setText(lvl > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) :
					(App.getStringRes(R.string.level) + " " + lvl));
		} else{
			buyButton.setText(App.getStringRes(R.string.buy_button));
			buyButton.setColor(Color.GREEN);
			// A negative price selects the cash icon, and a price of zero or more is shown with
			// the coin icon.
			if (price < 0){
				priceIcon.setBitmap(ShopItemList.getCashIcon());
				priceText.setText(food.gameState.getImagePath());
			} else{
				priceIcon.setBitmap(ShopItemList.getCoinIcon());
				priceText.setText(price + "");
			}
		}

		// The button is anchored to the bottom-right corner, so it is placed after setText, which
		// can change its width.
		buyButton.setPosition(width - 3*padding - buyButton.width, height - 2*padding - buyButton.height);
		buyButton.pressSpeed = 5;

		// The icon sits left of the right-aligned price text with a padding gap: x = priceText.x
		// minus the text width minus padding minus the icon width.
		priceIcon.setPosition(priceText.x - priceText.getWidth() - padding - priceIcon.width, priceText.y - 4*padding);
	}

}
