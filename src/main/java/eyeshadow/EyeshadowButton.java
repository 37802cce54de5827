/*
 * Draws one eyeshadow shade as a tile filled with that shade's color, with its name and a status
 * icon and label, and opens the purchase dialog for the shade when touched. The status comes from
 * the cell's ownership, unlock and price checks. updateLabels recomputes it, and the panel calls
 * it again each time it is shown while already visible.
 */
package eyeshadow;

import android.graphics.Canvas;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

public class EyeshadowButton extends ColorRectItem {

	private TextLabel title,levelLabel;
	private Sprite layout;
        private EyeshadowCell cell;
        private EyeshadowState eyeshadowState;

	public EyeshadowButton(Screen screen, EyeshadowCell cell, EyeshadowState s) {
		super(screen, 215, 100,cell.getEyeshadow().getColor(), false);
		this.cell = cell;
		eyeshadowState = s;

		title = new TextLabel(cell.getEyeshadow().getColorName(), 30, 0xffffffff,
				5, 0xff000000, app.font);
		// The title must be placed before updateLabels runs, because the icon and the status label
		// are positioned from title.x and title.y.
		title.setPosition(10 * scale, height / 2.0f - 10 * scale);

		layout = new Sprite(null);
		levelLabel = new TextLabel("", 25, 0xffffffff, 4,
			0xff000000, app.font);
		updateLabels();

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		title.draw(canvas);

		layout.draw(canvas);
		levelLabel.draw(canvas);

	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyeshadowDialog(app,state,view,screen,this.cell,this.eyeshadowState));
	}

	public void updateLabels() {

		int price = cell.getPrice();

		// The checks run in priority order: owned first, then locked, then the two price forms. A
		// negative price picks the cash icon; any other price shows the coin icon with the number,
		// for example 349.
		if (cell.hasRemaining()) {
                      layout.setBitmap(ShopItemList.getOwnedIcon());
		      levelLabel.setText(App.getStringRes(R.string.owned));
		} else {
		  if(cell.isUnlockable(state)){
                      layout.setBitmap(ShopItemList.getLockIcon());
			int level = cell.getLevelRequirement();
			// A requirement above GameState.maxLevel shows the special text instead of a number.
			// For example, a requirement of 200 with a maximum of 150 shows special, and 50 shows
			// the level text followed by 50.
			levelLabel
				.setText(level > GameState.maxLevel.getValue() ?App.getStringRes(R.string.special):App.getStringRes(R.string.level)+" "+ level);
		  }else if(price < 0){ 
                      layout.setBitmap(ShopItemList.getCashIcon());
			levelLabel.setText(cell.gameState.getImagePath());
                  }else{
                      layout.setBitmap(ShopItemList.getCoinIcon());
			levelLabel.setText(price + "");
		  }

		}

	     	layout.setPosition(title.x, title.y + scale * 20);

		// The label sits 5*scale to the right of the icon, with its baseline 2*scale above the
		// icon's bottom edge.
		levelLabel.setPosition(layout.x + layout.width + 5 * scale, layout.y + layout.height
				- 2 * scale);

	}
	
	

}
