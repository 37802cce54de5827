package app.lorvazo;

import android.graphics.Canvas;
import android.graphics.Color;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;
import pets.PetSelection;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class NoseColorItem extends ColorRectItem{

	private PetSelection pet;
	private NoseColorOption option;
	private TextLabel nameText;
	private Sprite lockIcon;
	private TextLabel statusText;

	public NoseColorItem(Screen screen, NoseColorOption option, PetSelection pet){
		super(screen, 215, 100, option.getNoseColor().getColor(), false);
		this.pet = pet;
		this.option = option;
		nameText = new TextLabel(option.getNoseColor().getColorName(), 30, Color.WHITE, 5, Color.BLACK, app.font);
		nameText.setPosition(10*scale, height/2f - 10*scale);

		// refreshStatus fills in the bitmap and the text before the first draw.
		lockIcon = new Sprite(null);
		statusText = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);
		refreshStatus();
	}

	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		nameText.draw(canvas);
		lockIcon.draw(canvas);
		statusText.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y){
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new NoseColorPurchase(app, state, view, screen, option, pet));
	}

	public void refreshStatus(){
		int price = option.getPrice();
		// Ownership is checked first, so an owned option never shows a lock or a price.
		if (option.hasRemaining()){
			lockIcon.setBitmap(ShopItemList.getOwnedIcon());
			statusText.setText(App.getStringRes(R.string.owned));
		} else if (option.isUnlockable(state)){
			lockIcon.setBitmap(ShopItemList.getLockIcon());
			int lvl = option.getLevelRequirement();
			// A requirement above the maximum level shows the "special" string instead of a level
			// number.
			statusText.setText(lvl > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) :
					(App.getStringRes(R.string.level) + " " + lvl));
		} else if (price < 0){
			lockIcon.setBitmap(ShopItemList.getCashIcon());
			statusText.setText(option.gameState.getImagePath());
		} else{
			lockIcon.setBitmap(ShopItemList.getCoinIcon());
			statusText.setText(price + "");
		}

		// Positions are set after the bitmap is chosen, because statusText is placed using
		// lockIcon's width and height.
		lockIcon.setPosition(nameText.x, nameText.y + 20*scale);
		statusText.setPosition(lockIcon.x + lockIcon.width + 5*scale, lockIcon.y + lockIcon.height - 2*scale);
	}
}
