/*
 * List row, 440 by 110, for one mask, showing its icon, its name and a price or status line.
 * Nothing is drawn until refresh has run, and MaskItemsScreen calls refresh on a background
 * thread. updatePrice can run again later to reflect purchases.
 */
package mask;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;
import graphics.Sprite;
import graphics.TextLabel;

public class MaskItemView extends Widget {
	private TextLabel titleLabel, priceLabel;
	private Sprite iconSprite, priceSprite;
	private MaskItemRef maskItem;
	private MaskSession maskGroup;
	private boolean loaded;

	public MaskItemView(Screen parentScreen, MaskItemRef maskItem, MaskSession maskGroup) {
		super(parentScreen, 440, 110);
		this.maskItem = maskItem;
		this.maskGroup = maskGroup;
		iconSprite = new Sprite(null);
		titleLabel = new TextLabel("", 30, Color.WHITE, 6, Color.BLACK, parentScreen.app.font, scale * 250);
		priceSprite = new Sprite(null);
		priceLabel = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);

	}

	@Override
	public void draw(Canvas c) {
		if (!loaded)
			return;
		iconSprite.draw(c);
		titleLabel.draw(c);
		priceSprite.draw(c);
		priceLabel.draw(c);
	}

	@Override
	public void update(double ms) {
	}

	public void refresh() {
		MaskItem mask = maskItem.getMask();
		iconSprite.setBitmap(mask.renderBitmap(.7f));
		// The icon sits 15 * scale from the left and is centred vertically; the title starts 10 *
		// scale to its right.
		iconSprite.setPosition(scale * 15, height / 2.0F - iconSprite.height / 2.0F);
		titleLabel.setText(mask.getName10());
		titleLabel.setPosition(iconSprite.x + iconSprite.width + scale * 10, height / 2.0F - scale * 10);
		// updatePrice places the price row relative to the title, so the title must be positioned
		// first.
		updatePrice();
		loaded = true;
	}

	public void updatePrice() {
		int price = maskItem.getPrice();
		TextLabel label = priceLabel;
		// The order decides which status wins: an owned item never shows a lock or a price, and a
		// locked item never shows a price.
		if (maskItem.hasRemaining()) {
			priceSprite.setBitmap(ShopItemList.getOwnedIcon());
			label.setText(App.getStringRes(R.string.owned));
		} else if (maskItem.isUnlockable(state)) {
			priceSprite.setBitmap(ShopItemList.getLockIcon());
			int level = maskItem.getLevelRequirement();
			// A level above GameState.maxLevel shows the special label instead of a level number.
			label.setText(level > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special)
					: App.getStringRes(R.string.level) + " " + level);
		} else if (price < 0) {
			priceSprite.setBitmap(ShopItemList.getCashIcon());
			label.setText(maskItem.gameState.getImagePath());
		} else {
			priceSprite.setBitmap(ShopItemList.getCoinIcon());
			label.setText(price + "");
		}
		priceSprite.setPosition(titleLabel.x, titleLabel.y + scale * 20);
		// The label sits 5 * scale to the right of the icon, with its y set 2 * scale above the
		// icon's bottom edge.
		priceLabel.setPosition(priceSprite.x + priceSprite.width + 5 * scale, priceSprite.y + priceSprite.height - 2 * scale);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new MaskItemScreen(app, state, view, screen, maskItem, maskGroup));
	}
}
