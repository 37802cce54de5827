/*
 * A generic shop row for one ShopItem, which subclasses complete with an image loader and a dialog
 * factory. The name and badge are built in the constructor. The image is filled in later by
 * loadIcon, which callers may run off the drawing thread. A touch on a locked item opens
 * LockedItemScreen, whose action rebuilds the badge; otherwise the subclass's dialog opens.
 */
package shopitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop.ShopItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

/**
 * Shop row: the item's image at the left, then its name with an owned, lock, coin or cash badge
 * below. A tap on an unlocked item opens its preview and purchase dialog.
 */
public abstract class ItemCell<T extends ShopItem> extends Widget {

    protected T item;
    private boolean fitHeight;
    private Sprite iconSprite;
    private TextLabel nameLabel;
    private Sprite badgeIcon;
    private TextLabel valueLabel;

    public ItemCell(Screen owner, T item, String name, boolean fitHeight) {
        super(owner, 440, 110);
        this.item = item;
        this.fitHeight = fitHeight;
        iconSprite = new Sprite(null);
        nameLabel = new TextLabel(name, 26, -1, 5, 0xff000000, owner.app.font);
        nameLabel.setPosition(120 * scale, height / 2f);
        // Needs the name label already placed, since the badge is laid out below it.
        updateBadge();
    }

    protected abstract Bitmap loadBitmap();

    protected abstract Popup newView();

    private void updateBadge() {
        // Checks run in order. Owned or free comes first, so a locked item that is owned still
        // shows as owned.
        if (item.getBalance() > 0 || item.priceCoins.getValue() == 0) {
            badgeIcon = new Sprite(ShopItemList.getOwnedIcon());
            valueLabel = new TextLabel(App.getStringRes(R.string.owned), 20, -1, 4, 0xff000000, app.font);
        } else if (item.locked) {
            badgeIcon = new Sprite(ShopItemList.getLockIcon());
            // A level requirement above GameState.maxLevel shows the "special" string instead of a
            // level number.
            valueLabel = new TextLabel(item.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + item.levelReq.getValue(), 20, -1, 4, 0xff000000, app.font);
        } else if (item.priceCoins.getValue() > 0) {
            badgeIcon = new Sprite(ShopItemList.getCoinIcon());
            valueLabel = new TextLabel(item.priceCoins.getValue() + "", 20, -1, 4, 0xff000000, app.font);
        } else {
            // Reached only when the coin price is negative.
            badgeIcon = new Sprite(ShopItemList.getCashIcon());
            valueLabel = new TextLabel(item.name, 20, -1, 4, 0xff000000, app.font);
        }
        // The badge is 10 units below the name, and its text sits 5 units to its right.
        badgeIcon.setPosition(nameLabel.x, nameLabel.y + 10 * scale);
        valueLabel.setPosition(badgeIcon.x + badgeIcon.width + 5 * scale, badgeIcon.y + badgeIcon.height - 6 * scale);
    }

    /**
     * Called from the list's thread; the row draws without the image until then.
     */
    public void loadIcon() {
        iconSprite.setBitmap(loadBitmap());
        // Fitted into the 100 units at the left of the row, by its width or by its height.
        float size = fitHeight ? iconSprite.height : iconSprite.width;
        // Images are only shrunk, never enlarged. At scale 1, an image 150 wide fitted by width
        // gets a factor of 0.667.
        if (size > 100 * scale) {
            float fit = 100 * scale / size;
            iconSprite.setScale(fit, fit);
        }
        // Centred 60 units in, in the middle of the 100 unit area.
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
        if (item.locked) {
            // The listener refreshes the badge after the locked screen's action, since that action
            // can change the item's state.
            view.setOverlay(new LockedItemScreen(app, state, view, screen, new ItemHolder(item, new ActionListener() {
                @Override
                public void onAction() {
                    updateBadge();
                }
            })));
        } else {
            view.setOverlay(newView());
        }
    }
}
