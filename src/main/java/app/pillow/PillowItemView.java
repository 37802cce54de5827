/*
 * Row in a pillow list showing a preview icon, the pillow's name and a price line. Construction
 * only allocates empty sprites and labels; load fills them from the pillow and sets loaded, and
 * draw shows nothing until then. updatePriceLabel can be run again later to refresh the price line
 * on its own.
 */
package app.pillow;

import android.graphics.Canvas;
import android.graphics.Color;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;

import sound.SoundEffects;

public class PillowItemView extends Widget {

	/**
	 * Pillow browsing state; it shadows the inherited game state, which this class reaches as
	 * super.state.
	 */
	private PillowState state;
	private PillowRef pillow;
	private Sprite icon;
	private TextLabel nameLabel;
	private Sprite priceIcon;
	private TextLabel priceLabel;
	private boolean loaded;

	public PillowItemView(Screen screen, PillowRef pillow, PillowState state) {
		super(screen, 440f, 100f);

		this.pillow = pillow;
		this.state = state;
		icon = new Sprite(null);
		nameLabel = new TextLabel("", 30f, 0xFFFFFFFF, 6f, Color.BLACK, screen.app.font, scale * 175f);
		priceIcon = new Sprite(null);
		priceLabel = new TextLabel("", 25f, 0xFFFFFFFF, 4f, Color.BLACK, app.font);
	}

	/**
	 * Runs on the worker thread started by PillowListScreen. The icon is centred vertically in the
	 * 100-unit row, and the name starts 10 scaled units to its right.
	 */
	public void load() {
		Pillow pillow = this.pillow.getPillow();
		icon.setBitmap(pillow.getPreview(true));
		icon.setPosition(scale * 15, height / 2f - icon.height / 2f);
		nameLabel.setText(pillow.getDisplayName());
		nameLabel.setPosition(icon.x + icon.width + scale * 10, height / 2f - scale * 10);
		updatePriceLabel();
		loaded = true;
	}

	/**
	 * Cases are checked in order: owned first, then locked by level (shown as "special" when the
	 * requirement is above the maximum level), then a negative price as a cash item, otherwise a
	 * coin price. The price line is placed 20 scaled units under the name, so the name must
	 * already be positioned.
	 */
	public void updatePriceLabel() {
		int price = this.pillow.getPrice();
		if (this.pillow.hasRemaining()) {
			priceIcon.setBitmap(ShopItemList.getOwnedIcon());
			priceLabel.setText(App.getStringRes(R.string.owned));
		} else if (this.pillow.isUnlockable(super.state)) {
			priceIcon.setBitmap(ShopItemList.getLockIcon());
			int level = this.pillow.getLevelRequirement();
			priceLabel.setText(level>GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : (App.getStringRes(R.string.level) + " " + level));
		} else if (price < 0) {
			priceIcon.setBitmap(ShopItemList.getCashIcon());
			priceLabel.setText(this.pillow.gameState.getImagePath());
		} else {
			priceIcon.setBitmap(ShopItemList.getCoinIcon());
			priceLabel.setText(price+"");
		}

		priceIcon.setPosition(nameLabel.x, nameLabel.y + scale* 20);
		priceLabel.setPosition(priceIcon.x + priceIcon.width + scale*5, priceIcon.y + priceIcon.height - scale*2);
	}

	@Override
	public void draw(Canvas canvas) {
		if (loaded) {
			icon.draw(canvas);
			nameLabel.draw(canvas);
			priceIcon.draw(canvas);
			priceLabel.draw(canvas);
		}
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// The purchase dialog receives both the game state and the pillow state.
		view.setOverlay(new PillowPurchase(app, super.state, view, screen, pillow, state));
	}

	@Override
	public void update(double delta) {
	}
}
