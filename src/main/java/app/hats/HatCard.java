/*
 * Draws one row of the hat list: the hat's bitmap, its display name and a status line. refresh
 * lays out the bitmap and name and then calls refreshStatus, which places the status icon and text
 * under the name. Touching the row opens a detail dialog for the hat.
 */
package app.hats;

import android.graphics.Canvas;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import sound.SoundEffects;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class HatCard extends Widget
{

	/**
	 * Set at the end of refresh; until then draw shows nothing.
	 */
	private boolean ready;
	private HatItem hat;
	private HatContext context;
	private Sprite priceLabel;
	private TextLabel nameText;
	private Sprite statusIcon;
	private TextLabel statusText;

	public HatCard(Screen scr, HatItem item, HatContext context)
	{
		super(scr, 440 * 1, 110 * 1);
		hat = item;
		this.context = context;

		priceLabel = new Sprite(null);
		nameText = new TextLabel("", 30, 0xFFFFFFFF, 6 * 1, 0xFF000000, scr.app.font, scale * 250);
		statusIcon = new Sprite(null);
		statusText = new TextLabel("", 25 * 1, 0xFFFFFFFF, 4 * 1, 0xFF000000, app.font);
	}

	public void refresh()
	{
		Hat h = hat.getHat();
		priceLabel.setBitmap(h.renderBitmap(true));
		// Inset 15 scaled units from the left and centred vertically, so y is half the row height
		// minus half the bitmap height.
		priceLabel.setPosition(scale * 15, height / 2.0F - priceLabel.height / 2.0F);
		nameText.setText(h.getDisplayName());
		nameText.setPosition(priceLabel.x + priceLabel.width + scale * 10, height / 2.0F - scale * 10);

		refreshStatus();
		ready = true;
	}

	public void refreshStatus()
	{
		int price = hat.getPrice();
		// The cases are checked in order: owned first, then level-locked, then a negative price
		// selects the cash icon and any other price the coin icon.
		if (hat.hasRemaining())
		{
			statusIcon.setBitmap(ShopItemList.getOwnedIcon());
			statusText.setText(App.getStringRes(R.string.owned));
		}
		else if (hat.isUnlockable(state))
		{
			statusIcon.setBitmap(ShopItemList.getLockIcon());
			int level = hat.getLevelRequirement();
			// A level above the max level shows the special label; otherwise it shows the level
			// label, a space and the number, so level 12 ends in 12.
			statusText.setText(level > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + level);
		}
		else if (price < 0)
		{
			statusIcon.setBitmap(ShopItemList.getCashIcon());
			statusText.setText(hat.gameState.getImagePath());
		}
		else
		{
			statusIcon.setBitmap(ShopItemList.getCoinIcon());
			statusText.setText(price + "");
		}

		// Both positions follow nameText, so refresh must have placed the name first.
		statusIcon.setPosition(nameText.x, nameText.y + scale * 20);
		statusText.setPosition(statusIcon.x + statusIcon.width + scale * 5, statusIcon.y + statusIcon.height - scale * 2);
	}

	// === Widget Overrides ===========================================================================================================

	public void draw(Canvas canvas)
	{
		if (ready)
		{
			priceLabel.draw(canvas);
			nameText.draw(canvas);
			statusIcon.draw(canvas);
			statusText.draw(canvas);
		}
	}

	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new HatDetailView(app, state, view, screen, hat, context));
	}

	public void update(double dt)
	{
	}

}
