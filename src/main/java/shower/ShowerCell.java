package shower;

import android.graphics.Canvas;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

/**
 * Shower row: the head at the left, then its name with an owned, lock, coin or cash badge below.
 */
public class ShowerCell extends Widget {

    private ShowerItem shower;
    private Sprite iconSprite;
    private TextLabel nameLabel;
    private Sprite badgeIcon;
    private TextLabel valueLabel;

    public ShowerCell(Screen owner, ShowerItem shower) {
        super(owner, 440, 110);
        this.shower = shower;
        iconSprite = new Sprite(null);
        nameLabel = new TextLabel(ShowerView.getName(shower), 26, -1, 5, 0xff000000, owner.app.font);
        nameLabel.setPosition(120 * scale, height / 2f);
        updateBadge();
    }

    private void updateBadge() {
        if (shower.getBalance() > 0 || shower.priceCoins.getValue() == 0) {
            badgeIcon = new Sprite(ShopItemList.getOwnedIcon());
            valueLabel = new TextLabel(App.getStringRes(R.string.owned), 20, -1, 4, 0xff000000, app.font);
        } else if (shower.locked) {
            badgeIcon = new Sprite(ShopItemList.getLockIcon());
            valueLabel = new TextLabel(shower.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + shower.levelReq.getValue(), 20, -1, 4, 0xff000000, app.font);
        } else if (shower.priceCoins.getValue() > 0) {
            badgeIcon = new Sprite(ShopItemList.getCoinIcon());
            valueLabel = new TextLabel(shower.priceCoins.getValue() + "", 20, -1, 4, 0xff000000, app.font);
        } else {
            badgeIcon = new Sprite(ShopItemList.getCashIcon());
            valueLabel = new TextLabel(shower.name, 20, -1, 4, 0xff000000, app.font);
        }
        badgeIcon.setPosition(nameLabel.x, nameLabel.y + 10 * scale);
        valueLabel.setPosition(badgeIcon.x + badgeIcon.width + 5 * scale, badgeIcon.y + badgeIcon.height - 6 * scale);
    }

    /**
     * Called from the list's thread; the row draws without the head until then.
     */
    public void loadIcon() {
        iconSprite.setBitmap(shower.getBitmap(app));
        // Fitted into the 100 units at the left of the row.
        if (iconSprite.height > 100 * scale) {
            float fit = 100 * scale / iconSprite.height;
            iconSprite.setScale(fit, fit);
        }
        iconSprite.setCenter(60 * scale, height / 2f);
    }

    @Override
    public void draw(Canvas canvas) {
        iconSprite.draw(canvas);
        nameLabel.draw(canvas);
        badgeIcon.draw(canvas);
        valueLabel.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (shower.locked) {
            view.setOverlay(new LockedItemScreen(app, state, view, screen, new ItemHolder(shower, new ActionListener() {
                @Override
                public void onAction() {
                    updateBadge();
                }
            })));
        } else {
            view.setOverlay(new ShowerView(app, state, view, screen, shower));
        }
    }
}
