/*
 * Shows one pet head color as a tile filled with that color, with its name and a status icon and
 * label, and opens the purchase dialog for the color when touched. updateLabels chooses the icon
 * and text from the cell's ownership, unlock and price state. ObmeLorPanel calls it again each
 * time it is shown while already visible.
 */
package obmelor;

import android.graphics.Canvas;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import pets.PetSelection;

import sound.SoundEffects;

public class ObmeLorButton extends ColorRectItem {

	private TextLabel title;
	private Sprite layout;
        private ObmeLorCell cell;
        private TextLabel priceLabel;
        private PetSelection pet;

	public ObmeLorButton(Screen screen, ObmeLorCell cell, PetSelection pet) {
		super(screen, 215, 100,cell.getHead().getColor(), false);
                this.pet = pet;
		this.cell = cell;

		title = new TextLabel(cell.getHead().getColorName(), 30, 0xffffffff,
				5, 0xff000000, app.font);
		// The title is positioned before updateLabels because the icon and the price label are
		// placed relative to it.
		title.setPosition(10 * scale, height / 2.0f - 10 * scale);

		layout = new Sprite(null);
		priceLabel = new TextLabel("", 25, 0xffffffff, 4,
			0xff000000, app.font);
		updateLabels();

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		title.draw(canvas);
		layout.draw(canvas);
		priceLabel.draw(canvas);

	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new ObmeLorDialog(app,state,view,screen,this.cell,pet));
	}

	public void updateLabels() {

		int price = cell.getPrice();

		// Owned wins over every other state, and locked wins over pricing. A negative price shows
		// the cash icon; zero or more shows the coin icon with the number.
		if (cell.hasRemaining()) {
                      layout.setBitmap(ShopItemList.getOwnedIcon());
		      priceLabel.setText(App.getStringRes(R.string.owned));
		} else {
		  if(cell.isUnlockable(state)){
                      layout.setBitmap(ShopItemList.getLockIcon());
			int level = cell.getLevelRequirement();
			// Requirements above the game's maximum level show the special text rather than a
			// number. For example, a requirement of 200 against a maximum of 150 shows special,
			// and 30 shows the level text followed by 30.
			priceLabel
				.setText(level > GameState.maxLevel.getValue() ?App.getStringRes(R.string.special):App.getStringRes(R.string.level)+" "+ level);
		  }else if(price < 0){ 
                      layout.setBitmap(ShopItemList.getCashIcon());
			priceLabel.setText(cell.gameState.getImagePath());
                  }else{
                      layout.setBitmap(ShopItemList.getCoinIcon());
			priceLabel.setText(price + "");
		  }

		}

	     	layout.setPosition(title.x, title.y + scale * 20);

		// The price label is offset 5*scale to the right of the icon, with its baseline 2*scale
		// above the icon's bottom.
		priceLabel.setPosition(layout.x + layout.width + 5 * scale, layout.y + layout.height
				- 2 * scale);

	}
	
	

}
