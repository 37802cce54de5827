/*
 * Base for a square item detail popup that pages through a list of purchasable items and offers
 * buying, pay-to-unlock or a shortcut to an adult potion. setItem is the single place that
 * recomputes per-item state: the arrow flags, the locked and adult-blocked flags, the buy icon and
 * price text, the title and the modal flag. layout positions everything from the view size and
 * builds the locked or adult text box, while setItem builds them itself only when the popup is
 * already visible. Subclasses supply getTitle and onAction, which runs whenever a newly shown or
 * refreshed item is actionable, and may override isAdultRequired and getTitleOffset.
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import java.util.ArrayList;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.room.RoomView;
import app.overlay.Popup;
import app.state.GameState;
import app.potions.PotionShopScreen;
import app.util2.AppUtils;
import potion.PotionAdult;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;
import callback.Callback;

public abstract class ItemDialog extends Popup {
    protected ArrayList<PurchasableItem> items;
    protected PurchasableItem item;
    protected TextLabel title;
    private TextLabel priceLabel;
    protected Sprite backImage, closeButton, prevButton, nextButton, buyButton;
    /**
     * Recomputed by setItem from the current item's place in items; they gate both drawing and
     * tapping of the arrows.
     */
    private boolean hasPrevious, hasNext;
    /**
     * True when the item is not owned but isUnlockable reports it for the current state.
     */
    private boolean locked;
    protected boolean adultBlocked;
    /**
     * Created lazily, by layout or by setItem once visible, which is why draw checks them for
     * null.
     */
    private TextBox lockedTextBox, adultTextBox;
    private TextButton adultButton;

    public ItemDialog(App app, GameState state, AppView view, Popup parent, ArrayList<PurchasableItem> items, PurchasableItem item, boolean asOverlay) {
        super(app, state, view, parent, true);
        this.items = items;

        title = new TextLabel("", 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 300);
        title.setAlign(Paint.Align.CENTER);

        if (parent != null) {
            backImage = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        }
        closeButton = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
        prevButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev.png"));
        nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next.png"));
        // Starts without a bitmap; setItem picks one of four buy icons for the current item.
        buyButton = new Sprite(null);

        priceLabel = new TextLabel("", 30, Color.YELLOW, 5, Color.BLACK, app.font);
        priceLabel.setAlign(Paint.Align.RIGHT);

        // Runs before the first layout, so layoutTitle here may use unset positions; layout calls
        // layoutTitle again afterwards.
        setItem(item);
    }

    /**
     * Only an item that is neither level-locked nor waiting for the adult potion triggers
     * onAction.
     */
    private boolean isActionable() {
        return !locked && !adultBlocked;
    }

    protected boolean isAdultRequired() {
        return false;
    }

    private void layoutLockedText() {
        // Wrapped to the space between the two arrows minus a margin on each side, and centred
        // vertically on the panel.
        lockedTextBox = new TextBox(app.getString(R.string.locked_text).replace("#", "" + ShopItem.getMaxLevel()),
                nextButton.x - prevButton.x - prevButton.width - (2 * margin), Layout.Alignment.ALIGN_CENTER, 30, Color.YELLOW, 5, Color.BLACK, app.font);
        lockedTextBox.setPosition(prevButton.x + prevButton.width + margin, centerY - (lockedTextBox.getHeight() / 2));
    }

    private void layoutAdultText() {
        adultTextBox = new TextBox(app.getString(R.string.adult_needs) + " " + app.getResources().getString(R.string.adult_use),
                nextButton.x - prevButton.x - prevButton.width - (2 * margin), Layout.Alignment.ALIGN_CENTER, 30, Color.YELLOW, 5, Color.BLACK, app.font);
        // Requires adultButton to exist already, which setItem ensures before any call; the text
        // is raised 25*scale and the button goes 20*scale below it.
        adultTextBox.setPosition(prevButton.x + prevButton.width + margin, centerY - (adultTextBox.getHeight() / 2) - (25 * scale));
        adultButton.setPosition(centerX - adultButton.width / 2, adultTextBox.y + adultTextBox.getHeight() + (20 * scale));
    }

    protected int getTitleOffset() {
        return 0;
    }

    @Override
    public void layout() {
        // The panel is a square of side min(width, height) minus two offsets, centred in the view;
        // e.g. 1080x1920 with offset 40 gives side 1000, left 40 and top 460.
        centerX = view.width / 2;
        centerY = view.height / 2;

        float size = Math.min(view.width, view.height);
        size -= offset * 2;

        left = centerX - (size / 2f);
        right = centerX + (size / 2f);
        top = centerY - (size / 2f);
        bottom = centerY + (size / 2f);

        if (backImage != null) backImage.setPosition(left + margin, top + gap);
        closeButton.setPosition(right - margin - closeButton.width, top + gap);

        layoutTitle();

        prevButton.setPosition(left + gap, centerY - prevButton.height / 2);
        nextButton.setPosition(right - gap - nextButton.width, centerY - nextButton.height / 2);

        // Anchored by its right edge, so a wider icon grows leftwards and the right-aligned price
        // label, 10*scale to its left, moves with it.
        buyButton.setPosition(right - gap - buyButton.width, bottom - gap - buyButton.height);
        priceLabel.setPosition(buyButton.x - 10 * scale, buyButton.y + 40 * scale);

        // Rebuilt on each layout so the text width follows the new arrow positions.
        if (locked) layoutLockedText();
        else if (adultBlocked) layoutAdultText();
    }

    @Override
    public void update(double delta) {

    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        title.draw(c);

        // The null checks cover an item that turned locked or adult-blocked before the popup was
        // visible, when no text box has been laid out yet.
        if (locked && lockedTextBox != null) {
            lockedTextBox.draw(c);
        } else if (adultBlocked && adultTextBox != null) {
            adultTextBox.draw(c);
            adultButton.draw(c);
        }

        if (hasPrevious) prevButton.draw(c);
        if (hasNext) nextButton.draw(c);

        buyButton.draw(c);
        priceLabel.draw(c);

        if (backImage != null) backImage.draw(c);
        closeButton.draw(c);
    }

    @Override
    public void onDrag(float startX, float startY, float currentX, float currentY) {
        // Any drag pages: a rightward drag goes back, and every other drag, including one of zero
        // length, goes forward.
        if (currentX > startX) {
            if (hasPrevious) showPrevious();
        } else {
            if (hasNext) showNext();
        }
    }

    @Override
    public void onRelease(float sx, float sy) {

    }

    @Override
    public void show() {
        // onAction runs for the item the popup opens on, before the base show.
        if (isActionable()) onAction();
        super.show();
    }

    /**
     * Called after a pay-to-unlock completes; re-reading the same item updates locked, the icon
     * and the price, and onAction follows if it is now actionable.
     */
    protected void refresh() {
        setItem(item);
        if (isActionable()) onAction();
    }

    /**
     * XP equal to the item's level requirement is only awarded when the item was not owned before
     * the tap.
     */
    protected void afterPurchase(boolean hadItem) {
        view.clearOverlay();
        if (!hadItem) {
            state.addXp(item.getLevelRequirement(), view);
        }
    }

    @Override
    public boolean onTap(float x, float y) {
        if (closeButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.clearOverlay();
            return true;
        } else if (backImage != null && backImage.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(parent);
            return true;
        } else if (hasNext && nextButton.contains(x, y, false)) {
            showNext();
            return true;
        } else if (hasPrevious && prevButton.contains(x, y, false)) {
            showPrevious();
            return true;
        } else if (buyButton != null && buyButton.contains(x, y, false)) {
            App.blockAdsFor(750L);
            app.soundController.playSound(SoundEffects.clickSound);
            // A locked item goes to payToUnlock with this dialog as owner, and its callback keeps
            // the dialog open on the same item through refresh instead of closing.
            if (locked) {
                item.payToUnlock(app, state, view, this, new Callback() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else {
                // Captured before tryUnlock so afterPurchase still knows the state from before the
                // tap; an owned item shows the OK icon, which just closes the dialog.
                final boolean hadItem = item.hasRemaining();
                if (hadItem) {
                    afterPurchase(hadItem);
                } else {
                    item.tryUnlock(app, state, view, this, new Callback() {
                        @Override
                        public void run() {
                            afterPurchase(hadItem);
                        }
                    });
                }
            }
            return true;
        } else if (adultBlocked && adultButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);

            // Puts the potion on the lab shelf if one is left, otherwise opens the potion shop.
            if (view instanceof RoomView) {
                ((RoomView) view).changeSection(3);
                // The cast requires the potion stored under id 7 to be a PotionAdult.
                if (((PotionAdult) state.potions.findById(7)).getBalance() > 0) {
                    state.feedTask.selectById(7);
                    ((RoomView) view).refreshShelf();
                    view.clearOverlay();
                } else {
                    view.setOverlay(new PotionShopScreen(app, state, view, this));
                }
            } else {
                // Outside a room view the room switch is deferred, and the callback works on
                // app.currentView, which it casts to RoomView, opening the shop there with no
                // parent.
                app.switchToRoomLater(3, state, new Callback() {
                    @Override
                    public void run() {
                        if (((PotionAdult) state.potions.findById(7)).getBalance() > 0) {
                            state.feedTask.selectById(7);
                            ((RoomView) app.currentView).refreshShelf();
                        } else {
                            app.currentView.setOverlay(new PotionShopScreen(app, state, app.currentView, null));
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void onShow() {

    }

    /**
     * Position comes from indexOf, so equals decides it; an item not in a non-empty list gives
     * index -1, and nextItem then returns the first element.
     */
    private PurchasableItem nextItem() {
        if (items == null) return null;
        int i = items.indexOf(item);
        if (i < (items.size() - 1)) {
            return items.get(i + 1);
        }
        return null;
    }

    /**
     * An item not found in the list, index -1, has no previous one.
     */
    private PurchasableItem previousItem() {
        if (items == null) return null;
        int i = items.indexOf(item);
        if (i > 0) {
            return items.get(i - 1);
        }
        return null;
    }

    private void showNext() {
        PurchasableItem next = nextItem();
        // At either end of the list nothing changes and no click sound plays.
        if (next == null) return;
        app.soundController.playSound(SoundEffects.clickSound);
        setItem(next);
        // Places the new buy icon, which may be wider than the last one.
        layout();
        if (isActionable()) onAction();
    }

    private void showPrevious() {
        PurchasableItem prev = previousItem();
        if (prev == null) return;
        app.soundController.playSound(SoundEffects.clickSound);
        setItem(prev);
        // Places the new buy icon, which may be wider than the last one.
        layout();
        if (isActionable()) onAction();
    }

    protected abstract void onAction();

    protected abstract String getTitle();

    private void setItem(PurchasableItem pi) {
        item = pi;
        // With items null, both flags are false.
        hasNext = nextItem() != null;
        hasPrevious = previousItem() != null;

        final boolean hasItem = pi.hasRemaining();
        // An owned item is never locked.
        locked = !hasItem && pi.isUnlockable(state);

        final int price = pi.getPrice();
        // Checked in order: owned shows OK, locked shows the level or special label, a price of
        // zero or more shows coins, and anything else shows the cash icon with text taken from the
        // item's gameState.
        if (hasItem) {
            buyButton.setBitmap(AppUtils.loadAssetBitmap("dialog/ok.png"));
            priceLabel.setText(App.getStringRes(R.string.owned));
            priceLabel.setColor(Color.WHITE);
        } else if (locked) {
            buyButton.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_locked.png"));
            final int levelReq = pi.getLevelRequirement();
            // A requirement above the maximum level shows the special label instead of a number;
            // e.g. with max 60, a requirement of 61 shows special and 12 shows the level label and
            // 12.
            priceLabel.setText(levelReq > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + levelReq);
            priceLabel.setColor(-33024);
        } else if (price >= 0) {
            buyButton.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_coin.png"));
            priceLabel.setText(price + "");
            priceLabel.setColor(-852902);
        } else {
            buyButton.setBitmap(AppUtils.loadAssetBitmap("dialog/buy_cash.png"));
            priceLabel.setText(pi.gameState.getImagePath() + "");
            priceLabel.setColor(-7340137);
        }

        // Only built here once the popup is on screen; before that, layout builds it.
        if (locked && visible && lockedTextBox == null) {
            layoutLockedText();
        }

        // Adult blocking is ignored for locked items, so at most one of the two text boxes is
        // drawn.
        adultBlocked = !locked && isAdultRequired();
        if (adultBlocked) {
            // The button is created once and reused for later items.
            if (adultButton == null) {
                adultButton = new TextButton(App.getStringRes(R.string.potion_adult), 25, -3326005, app.font);
            }
            if (visible && adultTextBox == null) layoutAdultText();
        }

        title.setText(getTitle());
        layoutTitle();

        modal = locked || adultBlocked;
    }

    private void layoutTitle() {
        // In the locked or adult states the subclass offset is dropped; the offset is in unscaled
        // units added to the -15 base, e.g. offset 0 at scale 2 puts the title 30 above the bottom
        // of the close button.
        float yOffset = (locked || adultBlocked) ? 0 : getTitleOffset();
        title.setPosition(centerX, closeButton.y + closeButton.height + (-15 + yOffset) * scale);
    }
}
