/*
 * Popup for a locked shop item that offers to wait or to unlock it for the coin cost returned by
 * ShopItem.getMaxLevel(). A tap on unlock lifts the lock at once when coins suffice. Otherwise it
 * opens NotEnoughCoinsScreen with the shortfall and a callback that repeats the same check when
 * that dialog reports back. The shared ItemHolder lets the unlock change the caller's item in
 * place and ask it to refresh. layout() must run before draw(), because the info text box is built
 * only in layout().
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.minigame.IntCallback;
import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;

public class LockedItemScreen extends Popup {
    private TextLabel lockedTitle;
    private TextBox lockedInfo;
    private Sprite backIcon;
    private TextButton waitButton;
    private TextButton unlockButton;
    private ItemHolder itemHolder;

    public LockedItemScreen(App app, GameState state, AppView view, Popup parent,
                            ItemHolder itemHolder) {
        super(app, state, view, parent, true);
        this.itemHolder = itemHolder;

        lockedTitle = new TextLabel(app.getResources().getString(R.string.locked) + "!", 35,
                Color.WHITE, 6, Color.RED, app.font, 300 * scale);
        lockedTitle.setAlign(Paint.Align.CENTER);

        // The back icon exists only when there is a parent popup to return to, so onTap, draw and
        // layout test it for null.
        if (parent != null) backIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        waitButton = new TextButton(App.getStringRes(R.string.wait_button), 25, Color.YELLOW, app.font, 210 * scale);
        unlockButton = new TextButton(App.getStringRes(R.string.unlock_button), 25, Color.GREEN, app.font, 210 * scale);
    }

    /**
     * Does nothing unless the item is still locked, so a repeated call after a successful unlock
     * has no effect; both flags change because save() persists unlocked while the shop screens
     * test locked.
     */
    private void tryUnlock() {
        ShopItem item = itemHolder.item;
        if (item.locked) {
            item.locked = false;
            item.unlocked = true;
            itemHolder.refresh();

            // The unlock is charged by adding the cost to the spent-coins total, and then the coin
            // label is refreshed.
            state.coins.spent.add(ShopItem.getMaxLevel());
            AppView v = view;
            if (v != null) v.updateCoinLabel();
            app.soundController.playSound(SoundEffects.successSound);

            Popup par = parent;
            if (par != null) v.setOverlay(par);
            else v.clearOverlay();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        lockedTitle.draw(canvas);
        lockedInfo.draw(canvas);

        if (backIcon != null) backIcon.draw(canvas);
        waitButton.draw(canvas);
        unlockButton.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onDrag(float x0, float y0, float x, float y) {
    }

    @Override
    public void onRelease(float x, float y) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean onTap(float x, float y) {
        // The unlock cost is compared with the current coins below; for example, a cost of 1999
        // and 1500 coins leaves the user 499 short.
        int threshold = ShopItem.getMaxLevel();

        if (backIcon != null && backIcon.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(parent);
            return true;
        }

        if (waitButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            Popup par = parent;
            if (par != null) view.setOverlay(par);
            else view.clearOverlay();
            return true;
        }

        if (unlockButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // An item that was unlocked elsewhere needs no payment, so the screen just closes.
            if (!itemHolder.item.locked) {
                view.clearOverlay();
            } else if (state.coins.getCoins() >= threshold) {
                tryUnlock();
            } else {
                // Captured so the callback can reopen this exact screen, because inside the
                // anonymous class "this" refers to the callback.
                LockedItemScreen screen = this;
                int needed = threshold - state.coins.getCoins();

                AppView v = view;
                NotEnoughCoinsScreen dialog = new NotEnoughCoinsScreen(
                        app,
                        state,
                        v,
                        screen,
                        needed,
                        true,
                        new IntCallback() {
                            @Override
                            public void onResult(int amount) {
                                // Runs the lock and coin check again after the coin dialog, since
                                // coins may have been gained there; if the user is still short,
                                // this screen is shown again.
                                if (!itemHolder.item.locked) {
                                    view.clearOverlay();
                                } else if (state.coins.getCoins() >= threshold) {
                                    tryUnlock();
                                } else {
                                    view.setOverlay(screen);
                                }
                            }
                        }
                );
                v.setOverlay(dialog);
            }
            return true;
        }

        return false;
    }

    @Override
    public void layout() {
        float boxWidth = view.width;
        centerX = boxWidth / 2f;
        float boxHeight = view.height;
        centerY = boxHeight / 2f;

        // Fits a square of side min(width, height) minus twice the offset, centred on the view;
        // for example, an 800x1200 view with offset 20 gives halfWidth 380, left 20, right 780,
        // top 220 and bottom 980.
        float halfWidth = (Math.min(boxWidth, boxHeight) - this.offset * 2f) / 2f;
        left = centerX - halfWidth;
        right = centerX + halfWidth;
        top = centerY - halfWidth;
        bottom = centerY + halfWidth;

        lockedTitle.setPosition(centerX, top + gap * 5f);
        // Rebuilt on every layout so its wrap width follows the box; the # in the text becomes the
        // unlock cost.
        lockedInfo = new TextBox(
                app.getResources().getString(R.string.locked_text)
                        .replace("#", "" + ShopItem.getMaxLevel()),
                right - left - margin * 2f,
                Layout.Alignment.ALIGN_CENTER,
                35,
                Color.YELLOW,
                6,
                Color.BLACK,
                app.font
        );
        lockedInfo.setPosition(left + margin, lockedTitle.y + 40 * scale);

        if (backIcon != null) backIcon.setPosition(left + margin, top + gap);

        // The two buttons sit on either side of the centre line, two margins apart and 3 gaps
        // above the box bottom; unlock copies wait's y so both line up.
        waitButton.setPosition(centerX - margin - waitButton.width,
                bottom - 3 * gap - waitButton.height);
        unlockButton.setPosition(centerX + margin, waitButton.getY());
    }
}
