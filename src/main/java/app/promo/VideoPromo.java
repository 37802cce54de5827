/*
 * A promo row offering a short video for coins, with the amount from CoinState.getReserve()
 * written under the main text. Touching it requests a rewarded ad for that same amount when one is
 * ready and otherwise shows a no-videos message.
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

public class VideoPromo extends TextImageItem {
	private TextLabel coinsLabel;
	
	public VideoPromo(Screen screen) {
		super(screen, 440, 110, App.getStringRes(R.string.watch_short_video), AppUtils.loadAssetBitmap("icons/video.png"), true);
		label.y = height/2f;
		// The "#" placeholder in the string resource is replaced by the amount, so the shown
		// number matches what onTouch requests.
		coinsLabel = new TextLabel(App.getStringRes(R.string.N_free_coins).replace("#", CoinState.getReserve()+""),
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
		if (app.isRewardedAdReady()) {
			app.requestRewardedAd(CoinState.getReserve());
		} else {
			app.showMessage(null, App.getStringRes(R.string.no_videos_to_watch));
		}
	}
}
