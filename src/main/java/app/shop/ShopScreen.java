/*
 * Base detail popup for one shop item that lets the user step through the neighbouring items of
 * its group, see whether the item is locked, owned or priced in coins or cash, and buy it.
 * showItem sets the current item, the buy icon and the price label. layout then places everything
 * and takes the title from the subclass's getDescription, so each change of item runs both, in
 * that order. A tap on buy calls ShopItem.buy, whose completion closes the overlay, may award XP
 * and notifies the purchase listener if one is set.
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;
import callback.Callback;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import graphics.Sprite;
import graphics.TextLabel;
import sound.SoundEffects;

public abstract class ShopScreen extends Popup {
    private TextLabel priceLabel;
    protected ShopItem item;
    protected Sprite backIcon;
    protected Sprite closeIcon;
    protected Sprite prevIcon;
    protected Sprite nextIcon;
    protected TextLabel titleLabel;
    protected Sprite buyIcon;
    /**
     * Set by showItem; draw and onTap use these to hide and ignore the arrows at either end of the
     * group.
     */
    private boolean hasPrev;
    private boolean hasNext;
    private PurchaseListener purchaseListener;
    private NextListener nextListener;
    private PrevListener prevListener;

    public interface PurchaseListener {
        void accept(ShopItem item, boolean paidWithMoney);
    }

    public interface PrevListener {
        void accept(ShopItem item);
    }

    public interface NextListener {
        void accept(ShopItem item);
    }

    public ShopScreen(App app, GameState state, AppView view, Popup parent, ShopItem item, boolean darken) {
        super(app, state, view, parent, darken);

        titleLabel = new TextLabel("", 35, Color.WHITE, 6, Color.BLACK, app.font, 300 * scale);
        titleLabel.setAlign(Paint.Align.CENTER);

        if (parent != null) backIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        closeIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
        prevIcon = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));
        nextIcon = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));
        // Starts without a bitmap; showItem, called at the end of the constructor, picks one
        // before layout reads the icon's size.
        buyIcon = new Sprite(null);
        priceLabel = new TextLabel("", 30, Color.YELLOW, 5, Color.BLACK, app.font);
        priceLabel.setAlign(Paint.Align.RIGHT);

        showItem(item);
    }

    private void showItem(ShopItem value) {
        item = value;
        // getNext and getPrevious go through the owning ShopItemList, so the item's owner must be
        // set before it is shown.
        hasNext = value.getNext() != null;
        hasPrev = value.getPrevious() != null;

        if (value.locked) {
            buyIcon.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_locked.png"));
            // A requirement above GameState.maxLevel shows the special label; otherwise the label
            // shows the level string followed by the number, for example 12.
            priceLabel.text = "Locked: " + (value.levelReq.getValue() > GameState.maxLevel.getValue() ?
                    App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + value.levelReq.getValue());
            priceLabel.setColor(0xFFFF8400);
        } else {
            // Tested in this order: owned or free first, then a positive coin price; anything left
            // has a negative price, which is a cash item labelled with its name.
            if (value.getBalance() > 0 || value.priceCoins.getValue() == 0) {
                buyIcon.setBitmap(AppUtils.loadAssetBitmap("dialog/ok.png"));
                TextLabel label = priceLabel;
                label.text = App.getStringRes(R.string.owned);
                label.setColor(Color.WHITE);
            } else if (value.priceCoins.getValue() > 0) {
                buyIcon.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_coin.png"));
                priceLabel.text = "" + value.priceCoins.getValue();
                priceLabel.setColor(0xFFF2FC5A);
            } else {
                buyIcon.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_cash.png"));
                priceLabel.text = "" + value.name;
                priceLabel.setColor(0xFF8FFF97);
            }
        }
    }


    private void nextItem() {
        ShopItem candidate = item.getNext();
        if (candidate != null) {
            app.soundController.playSound(SoundEffects.clickSound);
            showItem(candidate);
            // Must follow showItem, which leaves the title unchanged and the new buy icon unplaced.
            layout();
            if (nextListener != null) nextListener.accept(candidate);
        }
    }

    private void prevItem() {
        ShopItem candidate = item.getPrevious();
        if (candidate != null) {
            app.soundController.playSound(SoundEffects.clickSound);
            showItem(candidate);
            layout();
            if (prevListener != null) prevListener.accept(candidate);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        titleLabel.draw(canvas);

        if (hasPrev) prevIcon.draw(canvas);
        if (hasNext) nextIcon.draw(canvas);
        buyIcon.draw(canvas);
        priceLabel.draw(canvas);
        if (backIcon != null) backIcon.draw(canvas);
        closeIcon.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onDrag(float x0, float y0, float x, float y) {
        // A drag ending at or left of its start steps forward and one ending to the right steps
        // back, once per onDrag event.
        if (x <= x0) {
            if (hasNext) nextItem();
        } else {
            if (hasPrev) prevItem();
        }
    }

    @Override
    public void onRelease(float x, float y) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean onTap(float x, float y) {
        boolean spent = true;

        // Close is tested first, so it wins where icons overlap, and it clears the whole overlay
        // instead of returning to the parent.
        if (closeIcon.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.clearOverlay();
        } else if (backIcon != null && backIcon.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(parent);
        } else if (hasNext && nextIcon.contains(x, y, false)) {
            nextItem();
        } else if (hasPrev && prevIcon.contains(x, y, false)) {
            prevItem();
        } else if (buyIcon != null && buyIcon.contains(x, y, false)) {
            App.blockAdsFor(750);
            app.soundController.playSound(SoundEffects.clickSound);
            // A tap on a locked item still plays the click but starts no purchase.
            if (!item.locked) {
                // Read before buy() changes the balance, so true means the item was already owned;
                // for a cash item the callback runs only once the store confirms.
                boolean useCoins = item.getBalance() > 0;
                item.buy(app, state, view, this, new Callback() {
                    @Override
                    public void run() {
                        finishPurchase(item, useCoins);
                    }
                });
            }
        } else {
            spent = false;
        }

        return spent;
    }

    protected void finishPurchase(ShopItem item, boolean paidWithCoins) {
        view.clearOverlay();
        // Only for items that were not owned before the purchase
        if (!paidWithCoins) state.addXp(item.levelReq.getValue(), view);
        if (purchaseListener != null) purchaseListener.accept(item, paidWithCoins);
    }

    @Override
    public void layout() {
        float boxWidth = view.width;
        centerX = boxWidth / 2f;
        float boxHeight = view.height;
        centerY = boxHeight / 2f;

        // Same square box as the locked-item popup: an 800x1200 view with offset 20 spans 20 to
        // 780 across and 220 to 980 down.
        float halfWidth = (Math.min(boxWidth, boxHeight) - this.offset * 2f) / 2f;
        left = centerX - halfWidth;
        right = centerX + halfWidth;
        top = centerY - halfWidth;
        bottom = centerY + halfWidth;

        if (backIcon != null) backIcon.setPosition(left + margin, top + gap);
        closeIcon.setPosition(right - margin - closeIcon.width, top + gap);
        // The title sits 15 scaled units above the bottom edge of the close icon.
        titleLabel.setPosition(centerX, closeIcon.y + closeIcon.height - 15 * scale);

        prevIcon.setPosition(left + gap, centerY - prevIcon.height / 2f);
        nextIcon.setPosition(right - gap - nextIcon.width, centerY - nextIcon.height / 2f);
        // The buy icon sits in the bottom-right corner, and the right-aligned price label ends 10
        // scaled units to its left.
        buyIcon.setPosition(right - gap - buyIcon.width, bottom - gap - buyIcon.height);
        priceLabel.setPosition(buyIcon.x - 10 * scale, buyIcon.y + 40 * scale);

        // Set last so the title always describes the item that showItem chose.
        titleLabel.text = getDescription(item);
    }

    protected abstract String getDescription(ShopItem item);
}
