/*
 * Draws one floater as a tile tinted with its stage color, showing the color name plus an icon and
 * a label for its shop status. Touching the tile opens either the locked-item screen or the
 * floater selector. The locked screen's callback runs refresh again, so the tile shows the new
 * status after an unlock.
 */
package floater;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.ColorRectItem;
import app.overlay.Popup;
import app.overlay.Screen;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import app.util2.ResistorColors;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import graphics.Sprite;
import graphics.TextLabel;

import sound.SoundEffects;

public class FloaterItem extends ColorRectItem {

	private TextLabel titleLabel;
	private TextLabel priceLabel;
	private Sprite icon;
	private Floater floater;
	
	public FloaterItem(Screen screen, Floater floater) {
		// The 215 by 100 tile takes its fill from the stage color, and the same stage picks the
		// title string.
		super(screen, 215, 100, ResistorColors.colorOf(floater.getStage()), false);
		this.floater = floater;
		
		titleLabel =
			new TextLabel(
					screen.app.getStringByName(ResistorColors.getColorKey(floater.getStage())),
					30f, Color.WHITE, 5f, Color.BLACK, screen.app.font
					);
		titleLabel.setPosition(scale * 10f, height / 2f - scale * 10f);
		
		refresh();
	}

	private void refresh() {
		// The checks run in order: owned or free first, then locked, then coin price; the item
		// name is the last fallback.
		if (floater.getBalance() > 0 || floater.priceCoins.getValue() == 0) {
			icon = new Sprite(ShopItemList.getOwnedIcon());
			priceLabel = new TextLabel(App.getStringRes(R.string.owned), 20, Color.WHITE, 4f, Color.BLACK, app.font);
		} else if (floater.locked) {
			icon = new Sprite(ShopItemList.getLockIcon());
			// A level requirement above GameState.maxLevel shows the special label instead of a
			// level number.
			priceLabel = new TextLabel(
					floater.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) :
						App.getStringRes(R.string.level) + " " + floater.levelReq.getValue(),
					20, Color.WHITE, 4f, Color.BLACK, app.font);
		} else if (floater.priceCoins.getValue() > 0) {
			icon = new Sprite(ShopItemList.getCoinIcon());
			priceLabel = new TextLabel("" + floater.priceCoins.getValue(), 20, Color.WHITE, 4f, Color.BLACK, app.font);
		} else {
			icon = new Sprite(ShopItemList.getCashIcon());
			priceLabel = new TextLabel(floater.name, 20, Color.WHITE, 4f, Color.BLACK, app.font);
		}

		// The icon and price label are placed relative to the title, so refresh must run after
		// titleLabel is set.
		icon.setPosition(titleLabel.x, titleLabel.y + scale * 10f);
		priceLabel.setPosition(icon.x + icon.width + scale * 5f, icon.y + icon.height - scale * 6f);
	}
	
	@Override
	public void update(double tslf) {}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		titleLabel.draw(canvas);
		icon.draw(canvas);
		priceLabel.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		AppView view;
		Popup p;
				
		// Both branches overlay the same view; only the popup differs.
		if (floater.locked) {
			view = this.view;
			p = new LockedItemScreen(app, state, view, screen, new ItemHolder(floater, new ActionListener() {
				@Override
				public void onAction()
				{
					refresh();
				}
			}));
		} else {
			view = this.view;
			p = new FloaterSelector(app, state, (OutsideView) view, screen, floater);
		}
		
		view.setOverlay(p);
	}

}
