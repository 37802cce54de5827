/*
 * Shop row widget for a single CoinPack, laid out in units of the widget's scale factor. It shows
 * the pack icon, the subtitle, an optional bonus-percent line, a buy button, and the price text
 * with a cash icon. A touch on the buy button plays a click, animates the press and starts the
 * pack's buy flow. When that flow calls back, the coin amount goes to the caller's IntCallback, or
 * the overlay is cleared if none was given. update only advances the button's press animation.
 */
package app.minigame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import callback.Callback;
import app.shop2.ShopItemList;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

public class CoinPackButton extends Widget {

    private TextButton buyButton;
    private TextLabel packTitle, percentLabel, priceLabel;
    private Sprite coinIcon, packIcon;

    private CoinPack pack;
    private IntCallback onBought;

    public CoinPackButton(Screen parentScreen, CoinPack coinPack, IntCallback callback) {
        super(parentScreen, 440, 110);

        this.pack = coinPack;
        this.onBought = callback;

        // Horizontal inset shared by the icon on the left and the buy button on the right.
        float padX = scale * 15;

        packIcon = new Sprite(coinPack.getIcon());
        packIcon.setCenter(padX + scale * 50, height / 2.0F);

        packTitle = new TextLabel(coinPack.getSubtitle(), 28, Color.YELLOW, 6, Color.BLACK, parentScreen.app.font, scale * 195);
        packTitle.setPosition(scale * 120, height / 2.0F);

        String percentText = "";

        // With bonusPercent 0 the label is created with empty text. With 16, the "#" in the sale
        // string becomes "16".
        if (coinPack.bonusPercent > 0) {
            percentText = App.getStringRes(R.string.percent_sale).replace("#", "" + coinPack.bonusPercent);
        }

        percentLabel = new TextLabel(percentText, 20, Color.BLACK, 4, Color.WHITE, parentScreen.app.font);
        percentLabel.setPosition(packTitle.x, packTitle.y + (scale * 30));

        buyButton = new TextButton(App.getStringRes(R.string.buy_button), 24, Color.GREEN, parentScreen.app.font, scale * 105);
        // Right edge sits padX in from the widget edge, and the bottom edge sits 15 scaled units
        // above the bottom.
        buyButton.setPosition(width - padX - buyButton.width, height - (scale * 15) - buyButton.height);
        buyButton.pressSpeed = 5;

        // Shows the pack's name field, which holds the short code that CoinPack received as
        // productId.
        priceLabel = new TextLabel(coinPack.name, 20, Color.BLACK, 4, Color.WHITE, parentScreen.app.font, scale * 80);
        priceLabel.setAlign(Paint.Align.RIGHT);
        priceLabel.setPosition(width - (scale * 20), scale * 35);

        coinIcon = new Sprite(ShopItemList.getCashIcon());
        // priceLabel is right-aligned, so its left edge is x minus its width. The coin icon is
        // placed 5 scaled units left of that edge.
        coinIcon.setPosition(priceLabel.x - priceLabel.getWidth() - (5 * scale) - coinIcon.width, priceLabel.y - (scale * 20));
    }


    @Override
    public void draw(Canvas canvas) {
        this.packIcon.draw(canvas);
        this.packTitle.draw(canvas);
        this.percentLabel.draw(canvas);
        this.buyButton.draw(canvas);
        this.coinIcon.draw(canvas);
        this.priceLabel.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        // Touches outside the buy button are ignored entirely, without even a click sound.
        if (this.buyButton.contains(x, y)) {
            this.app.soundController.playSound(SoundEffects.clickSound);
            this.buyButton.press();
            this.pack.buy(this.app, this.state, this.view, this.screen, new Callback() {

                @Override
                public void run() {
                    // onBought receives the pack's coin amount, e.g. 15000 for the 15,000 pack.
                    if (CoinPackButton.this.onBought != null) {
                        CoinPackButton.this.onBought.onResult(CoinPackButton.this.pack.price.getValue());
                    } else {
                        CoinPackButton.this.view.clearOverlay();
                    }
                }
            });
        }
    }

    @Override
    public void update(double delta) {
        this.buyButton.animate();
    }
}
