/*
 * One shop row for a pair of glasses: icon, name, and a status line showing owned, a level lock,
 * or a price. loadLabels fills and positions the parts and must run before the row draws. A touch
 * opens AccessoryBuyScreen for the same glasses view and state.
 */
package accessories;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class AccessoryEntry extends Widget
{
	private EyeglassesItemView pet;
	private AccessoryState state15;

	private Sprite iconView;
	private TextLabel titleText;
	private Sprite valueIcon;
	private TextLabel valueText;

	/**
	 * Stays false until loadLabels has run, so draw paints nothing for a row whose labels are
	 * still empty.
	 */
	private boolean ready;

	public AccessoryEntry(Screen a_screen, EyeglassesItemView a_pet, AccessoryState a_state15)
	{
		super(a_screen, 440, a_pet.getRowHeight());
		this.pet = a_pet;
		this.state15 = a_state15;
		this.iconView = new Sprite(null);

		this.titleText = new TextLabel("", 30, Color.WHITE,
				6, 0xFF000000, a_screen.app.font,
				175 * this.scale);

		this.valueIcon = new Sprite(null);
		this.valueText = new TextLabel("", 25, Color.WHITE,
				4, 0xFF000000, this.app.font);
	}

	@Override
	public void draw(Canvas canvas)
	{
		if (!this.ready)
			return;

		this.iconView.draw(canvas);
		this.titleText.draw(canvas);
		this.valueIcon.draw(canvas);
		this.valueText.draw(canvas);
	}

	@Override
	public void update(double dt)
	{
	}

	@Override
	public void onTouch(float localX, float localY)
	{
		this.app.soundController.playSound(SoundEffects.clickSound);
		this.view.setOverlay(new AccessoryBuyScreen(this.app, this.state, this.view,
				this.screen, this.pet, this.state15));
	}

	/**
	 * Places the icon 15 scaled units from the left edge and centres it vertically. The title sits
	 * 10 units right of the icon, with its baseline 10 units above the row's middle.
	 */
	public void loadLabels()
	{
		EyeglassesItem item = this.pet.getGlasses();

		this.iconView.setBitmap(item.getBitmap());
		this.iconView.setPosition(15 * this.scale,
				this.height / 2.0F - this.iconView.height / 2.0F);

		this.titleText.setText(item.getDisplayName());
		this.titleText.setPosition(this.iconView.x + this.iconView.width + 10 * this.scale,
				this.height / 2.0F - 10 * this.scale);

		this.updateValueText();
		this.ready = true;
	}

	public void updateValueText()
	{
		int price = this.pet.getPrice();
		// The owned check comes first, so an owned item shows "owned" even when it would also pass
		// the unlock test.
		if (this.pet.hasRemaining())
		{
			this.valueIcon.setBitmap(ShopItemList.getOwnedIcon());
			this.valueText.setText(App.getStringRes(R.string.owned));
		}
		else if (this.pet.isUnlockable(this.state))
		{
			// If the level requirement is above GameState.maxLevel's value, the text is the
			// "special" string. Otherwise it reads like "Level 12".
			this.valueIcon.setBitmap(ShopItemList.getLockIcon());
			int level = this.pet.getLevelRequirement();
			this.valueText.setText((level > GameState.maxLevel.getValue()) ?
					App.getStringRes(R.string.special) :
					App.getStringRes(R.string.level) + " " + level);
		}
		else
		{
			// A negative price picks the cash icon and shows the text from
			// gameState.getImagePath(). A price of zero or more shows the coin icon and the
			// number, so 250 shows as "250".
			if (price < 0)
			{
				this.valueIcon.setBitmap(ShopItemList.getCashIcon());
				this.valueText.setText(this.pet.gameState.getImagePath());
			}
			else
			{
				this.valueIcon.setBitmap(ShopItemList.getCoinIcon());
				this.valueText.setText(price + "");
			}
		}

		// The status row starts at the title's x, 20 scaled units below its baseline. Its text
		// sits 5 units right of the icon, with a baseline 2 units above the icon's bottom.
		this.valueIcon.setPosition(this.titleText.x, this.titleText.y + 20 * this.scale);
		this.valueText.setPosition(this.valueIcon.x + this.valueIcon.width + 5 * this.scale,
				this.valueIcon.y + this.valueIcon.height - 2 * this.scale);
	}
}
