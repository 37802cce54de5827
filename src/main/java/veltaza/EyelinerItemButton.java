/*
 * Coloured tile for one eyeliner option, showing the colour name plus an icon and text for its
 * shop status; a touch opens EyelinerChooser for the option, and refresh recomputes the status
 * when the group menu is shown again.
 */
package veltaza;

import android.graphics.Canvas;

import app.overlay.ColorRectItem;
import app.overlay.Screen;

import app.shop2.ShopItemList;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class EyelinerItemButton extends ColorRectItem
{
	private EyelinerOption option;
	private EyelinerState eyelinerState;
	private Sprite background;
	private TextLabel nameText, priceText;
	
	public EyelinerItemButton(Screen parent, EyelinerOption o, EyelinerState t)
	{
		super(parent, 215, 100, o.getItem().getColor(), false);
		option = o;
		eyelinerState = t;
		nameText = new TextLabel(o.getItem().getColorName(), 30.0f, 0xFFFFFFFF, 5.0f, 0xFF000000, app.font);
		nameText.setPosition(10 * scale, height/2 - 10 * scale);
		background = new Sprite(null);
		priceText = new TextLabel("", 25f, 0xFFFFFFFF, 4f, 0xFF000000, app.font);
		// Called last because it places the icon and price text relative to nameText.
		refresh();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// Draw order is the tile, then the name, the status icon and the price text.
		super.draw(canvas);
		nameText.draw(canvas);
		background.draw(canvas);
		priceText.draw(canvas);
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		//Open modal dialog window.
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new EyelinerChooser(app, state, view, screen, option, eyelinerState));
	}
	
	public void refresh()
	{
		int price = option.getPrice();
		// Status is checked in this order: owned, then locked by level, then price; e.g. a
		// thin-group option that is neither owned nor locked shows the coin icon and 299.
		if (option.hasRemaining())
		{
			background.setBitmap(ShopItemList.getOwnedIcon());
			priceText.setText(App.getStringRes(R.string.owned));
		}
		else if (option.isUnlockable(state))
		{
			background.setBitmap(ShopItemList.getLockIcon());
			int levelReq = option.getLevelRequirement();
			// A level requirement above the game's maximum level shows the special label in place
			// of a level number.
			priceText.setText(levelReq > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + levelReq);
		}
		else
		{
			// A negative price marks a cash item, shown with the cash icon.
			if (price < 0)
			{
				background.setBitmap(ShopItemList.getCashIcon());
				priceText.setText(option.gameState.getImagePath());
			}
			else
			{
				background.setBitmap(ShopItemList.getCoinIcon());
				priceText.setText(price + "");
			}
		}
	
		// The icon sits 20*scale below the name, and the price text starts 5*scale to its right,
		// aligned near the icon's bottom.
		background.setPosition(nameText.x, nameText.y + 20*scale);
		priceText.setPosition(background.x + background.width + 5*scale, background.y + background.height - 2*scale);
	}
}
