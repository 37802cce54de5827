/*
 * Shows a confirmation popup for buying one item, with a title, a sentence containing the price,
 * No and Buy buttons and, when opened from another popup, a back icon. The constructor builds the
 * fixed widgets, but the price text box is only created in layout, because its wrap width depends
 * on the view width, so layout has to run before draw. A tap either returns to the parent popup,
 * clears the overlay, or hands the purchase on to the item together with the stored callback.
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;
import callback.Callback;

/**
 * Asks before buying. Buy calls item.tryUnlock with the parent as owner and the caller's callback; No
 * returns to the parent or closes.
 */
public class ConfirmBuyDialog extends Popup {
    private PurchasableItem item;
    private TextLabel titleLabel;
    private TextBox confirmText;
    private Sprite backImage;
    private TextButton noButton, buyButton;
    private Callback onConfirm;

    /**
     * The callback is not run by this class; it is kept and passed on unchanged to tryUnlock when
     * Buy is tapped.
     */
    public ConfirmBuyDialog(App app, GameState state, AppView view, Popup parent, PurchasableItem item, Callback cb) {
        super(app, state, view, parent, true);
        this.item = item;
        onConfirm = cb;

        titleLabel = new TextLabel(app.getResources().getString(R.string.confirm_buy), 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 300);
        titleLabel.setAlign(Paint.Align.CENTER);

        // The back icon is only created when there is a parent to go back to, so every later use
        // checks it for null.
        if (parent != null) {
            backImage = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        }

        noButton = new TextButton(app.getString(R.string.no), 25, Color.YELLOW, app.font);
        buyButton = new TextButton(app.getString(R.string.buy), 25, Color.GREEN, app.font);
    }

    @Override
    public void layout() {
        // The panel spans the full view width minus offset on each side.
        left = offset;
        right = view.width - offset;
        final float panelWidth = right - left;

        // TextBox
        confirmText = new TextBox(app.getString(R.string.confirm_buy_text).replace("#", "" + item.getPrice()),
                panelWidth - (2 * margin), Layout.Alignment.ALIGN_CENTER, 35, Color.YELLOW, 6, Color.BLACK, app.font);

        // Panel sizing
        float textAreaHeight = (60 * scale) + confirmText.getHeight() + (2 * gap);
        // Height is the 60*scale title band, the wrapped text, two gaps and a 70*scale strip for
        // the buttons; e.g. with scale 1, text height 100 and gap 10 it is 60+100+20+70 = 250.
        textAreaHeight += 70 * scale;
        final float maxTextHeight = view.height - view.topBarHeight - (2 * offset);
        // Clamped to the room below the top bar, so a long price text cannot make the panel taller
        // than the screen area.
        final float panelHeight = Math.min(textAreaHeight, maxTextHeight);

        centerX = left + (panelWidth / 2);
        // Centred vertically within the area below the top bar, not within the whole view.
        centerY = (maxTextHeight / 2) + view.topBarHeight;
        top = centerY - (panelHeight / 2);
        bottom = centerY + (panelHeight / 2);

        // Title
        titleLabel.setPosition(centerX, top + 50 * scale);

        // Back button
        if (backImage != null) {
            backImage.setPosition(left + margin, top + gap);
        }

        // Text
        confirmText.setPosition(left + margin, top + (60 * scale) + gap);

        // Buttons
        noButton.setPosition(centerX - margin - noButton.width, bottom - gap - noButton.height);
        // Buy mirrors No around centerX, a margin to the right of centre, on the same row as No.
        buyButton.setPosition(centerX + margin, noButton.getY());
    }

    @Override
    public void update(double delta) {

    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);

        titleLabel.draw(c);
        confirmText.draw(c);

        if (backImage != null) backImage.draw(c);

        noButton.draw(c);
        buyButton.draw(c);
    }

    @Override
    public void onDrag(float startX, float startY, float currentX, float currentY) {

    }

    @Override
    public void onRelease(float sx, float sy) {

    }

    @Override
    public boolean onTap(float x, float y) {
        // Back is checked before the buttons; it only exists when a parent was given at
        // construction.
        if (backImage != null && backImage.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(parent);
            return true;
        }

        if (noButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // Without a parent, No simply dismisses the overlay.
            if (parent != null) view.setOverlay(parent);
            else view.clearOverlay();
            return true;
        } else if (buyButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            // The dialog does not close itself here; what happens after Buy is left to tryUnlock
            // and the callback it receives.
            item.tryUnlock(app, state, view, parent, onConfirm);
            return true;
        }
        return false;
    }

    @Override
    public void onShow() {

    }
}
