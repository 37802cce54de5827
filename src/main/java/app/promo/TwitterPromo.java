/*
 * A promo row with the follow-us text and icon plus a second line naming a coin amount from
 * CoinState.getBankCap(); touching it plays the click sound, sets app.pendingGemsReward and opens
 * a Twitter page through app.openUrl.
 */
package app.promo;

import android.graphics.Canvas;

import app.minigame.CoinState;
import app.overlay.Screen;
import app.overlay.TextImageItem;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import graphics.TextLabel;

import sound.SoundEffects;

public class TwitterPromo extends TextImageItem {
	private TextLabel coinsLabel;
	
	public TwitterPromo(Screen screen) {
		super(screen, 440, 110, App.getStringRes(R.string.follow_us_twitter), AppUtils.loadAssetBitmap("icons/twitter.png"), true);
		// The main label is moved to the vertical middle so the coin line can sit 30 × scale below
		// it.
		label.y = height/2f;
		coinsLabel = new TextLabel(App.getStringRes(R.string.N_free_coins).replace("#", CoinState.getBankCap()+""),
			20, 0xFF000000, 4, 0xFFFFFFFF, app.font);
		coinsLabel.setPosition(label.x, label.y+30*scale);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		coinsLabel.draw(canvas);
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		// True only while state.coins.boostI is below the bank cap; at or above it the page still
		// opens, but the flag is false.
		app.pendingGemsReward = state.coins.boostI.getValue() < CoinState.getBankCap();
		app.openUrl("https://twitter.com/example_studio");
	}
}
