/*
 * Modal notice with back, close and a button to the potion shop. layout sizes a centred square
 * from the view and places the text and buttons in it. draw paints the base panel first and the
 * notice's parts over it. onTap checks close, then back, then the potion button.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;

import app.overlay.Popup;
import app.overlay.Screen;
import app.potions.PotionShopScreen;
import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

import graphics.Sprite;
import graphics.TextBox;
import graphics.TextButton;

import sound.SoundEffects;

/**
 * Notice shown by the wearable item tiles while the pet is not grown up: the item needs an adult.
 * Its button leads to the potion shop, back returns to the screen and close removes the overlay.
 */
public class ItemDialog extends Popup {
	
	private Sprite backButton, closeButton;
	private TextBox textBox;
	private TextButton adultButton;

	public ItemDialog(App a, GameState s, AppView v, Screen p){
		super(a, s, v, p, true);
		backButton = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
		closeButton = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
		adultButton = new TextButton(App.getStringRes(R.string.potion_adult), 25, -3326005, a.font);
	}

	@Override
	public void onShow(){}

	@Override
	public void update(double dt){}

	@Override
	public boolean onTap(float px, float py){
		// The first button hit wins, and a tap on none of them returns false.
		if(closeButton.contains(px, py, false)){
			app.soundController.playSound(SoundEffects.clickSound);
			view.clearOverlay();
			return true;
		}
		if(backButton.contains(px, py, false)){
			app.soundController.playSound(SoundEffects.clickSound);
			// Shows the screen passed in as parent again, instead of clearing the overlay.
			view.setOverlay(parent);
			return true;
		}
		if(adultButton.contains(px, py)){
			app.soundController.playSound(SoundEffects.clickSound);
			// This notice is passed as the potion shop's parent.
			view.setOverlay(new PotionShopScreen(app, state, view, this));
			return true;
		}
		return false;
	}

	@Override
	public void onDrag(float x1, float y1, float x2, float y2){}

	@Override
	public void onRelease(float x, float y){}

	/**
	 * Square panel from the shorter view side, centred, with the notice in its middle and the
	 * button 20 scaled units below it.
	 */
	@Override
	public void layout(){
		centerX = view.width/2;
		centerY = view.height/2;
		// For example, a 480 by 800 view with an offset of 20 gives size 440, left 20, right 460,
		// top 180 and bottom 620.
		float size = Math.min(view.width, view.height) - 2*offset;
		left = centerX - size/2;
		right = centerX + size/2;
		top = centerY - size/2;
		bottom = centerY + size/2;
		backButton.setPosition(left + margin, top + gap);
		closeButton.setPosition(right - margin - closeButton.width, top + gap);
		// The text box is rebuilt on every layout because its width depends on size, so draw needs
		// layout to have run first.
		textBox = new TextBox(app.getString(R.string.adult_needs) + " " + app.getString(R.string.adult_use),
				size - 2*margin, Layout.Alignment.ALIGN_CENTER, 30, Color.YELLOW, 5, Color.BLACK, app.font);
		// Vertically centred on the panel, then raised 25 scaled units.
		textBox.setPosition(left + margin, centerY - textBox.getHeight()/2 - 25*scale);
		adultButton.setPosition(centerX - adultButton.width/2, textBox.y + textBox.getHeight() + 20*scale);
	}

	@Override
	public void draw(Canvas c){
		// The base panel is drawn first so the notice's parts sit on top.
		super.draw(c);
		textBox.draw(c);
		adultButton.draw(c);
		backButton.draw(c);
		closeButton.draw(c);
	}

}
