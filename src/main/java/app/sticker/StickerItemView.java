/*
 * Row for one sticker, showing its image, its title, and a state line made of an icon and text.
 * Touching the row opens the buy dialog. refresh loads the image and title and only then sets
 * loaded, and draw shows nothing before that. updateStateLabel can also be called alone to redo
 * just the state line.
 */
package app.sticker;

import android.graphics.Canvas;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public class StickerItemView extends Widget {

    private Sprite iconSprite;
    private TextLabel nameLabel;
    private Sprite stateIcon;
    private TextLabel stateLabel;
    private boolean loaded;
    private StickerEntry sticker;
    private StickerSession state9;

    public StickerItemView(Screen s, StickerEntry sp, StickerSession st) {
        super(s, 440.0f, 100.0f);
        sticker = sp;
        state9 = st;
        iconSprite = new Sprite(null);
        nameLabel = new TextLabel("", 30.0f, -1, 6.0f, 0xff000000, s.app.font, scale*300.0f);
        stateIcon = new Sprite(null);
        stateLabel = new TextLabel("", 25.0f, -1, 4.0f, 0xff000000, app.font);
    }

    @Override
    public void update(double lt) {

    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        AppView v = view;
        v.setOverlay(new StickerBuyScreen(
                app, state, v, screen, sticker, state9));
    }

    @Override
    public void draw(Canvas canvas) {
        if (!loaded) return;
        iconSprite.draw(canvas);
        nameLabel.draw(canvas);
        stateIcon.draw(canvas);
        stateLabel.draw(canvas);
    }

    public void refresh() {
        Sticker sticker8 = sticker.getSticker();
        iconSprite.setBitmap(sticker8.getBitmap());
        // The icon sits 15 scaled units from the left and is centred vertically, which needs its
        // height, so setBitmap must come first.
        iconSprite.setPosition(scale*15, height/2.0f - iconSprite.height/2.0f);

        nameLabel.setText(sticker8.getTitle());
        nameLabel.setPosition(iconSprite.x + iconSprite.width + 15*scale,
                height/2.0f - 10*scale);

        updateStateLabel();
        // Set last, so draw skips rows whose sprites are still being filled.
        loaded = true;
    }

    public void updateStateLabel() {
        int price = sticker.getPrice();
        // Cases are checked in order: owned wins over locked, and locked wins over any price.
        if (sticker.hasRemaining()) {
            stateIcon.setBitmap(ShopItemList.getOwnedIcon());
            stateLabel.setText(App.getStringRes(R.string.owned));
        } else if (sticker.isUnlockable(state)) {
            stateIcon.setBitmap(ShopItemList.getLockIcon());
            int level = sticker.getLevelRequirement();
            // Levels above the game's maximum show the special text instead of a number.
            stateLabel.setText(level > GameState.maxLevel.getValue() ?
                    App.getStringRes(R.string.special) :
                    App.getStringRes(R.string.level) + " " + level);
        } else if (price < 0) {
            stateIcon.setBitmap(ShopItemList.getCashIcon());
            stateLabel.setText(sticker.gameState.getImagePath());
        } else {
            stateIcon.setBitmap(ShopItemList.getCoinIcon());
            stateLabel.setText(price + "");
        }
        // The state line sits 20 scaled units below the name, so it relies on refresh having
        // placed nameLabel.
        stateIcon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
        stateLabel.setPosition(stateIcon.x + stateIcon.width + 5 * scale,
                stateIcon.y + stateIcon.height - 2*scale);
    }
}
