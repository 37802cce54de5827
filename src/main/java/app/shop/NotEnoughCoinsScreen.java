/*
 * Popup that tells the user how many coins they lack and offers to earn them through games or buy
 * them in the coin shop. The caller supplies the shortfall, whether the coins are for an unlock or
 * a purchase, and a result callback. The games picker and the coin shop both open with this screen
 * as their parent, and the callback is passed on to the coin shop. The info text is built in
 * layout(), which must run before draw().
 */
package app.shop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.minigame.CoinShopPage;
import app.minigame.IntCallback;
import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;
import game.GamePickerDialog;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;

public class NotEnoughCoinsScreen extends Popup {
    private TextBox coinsInfo;
    private TextLabel titleLabel;
    private Sprite backIcon;
    private TextButton playButton;
    private TextButton getCoinsButton;
    private int coinsNeeded;
    /**
     * Chooses between the coins_to_unlock and coins_to_buy message in layout().
     */
    private boolean unlockMode;
    /**
     * This class never calls it; it is passed to CoinShopPage, which reports back through it.
     */
    private IntCallback onResult;

    public NotEnoughCoinsScreen(App app, GameState state, AppView view, Popup parent,
                                int coinsNeeded, boolean unlockMode, IntCallback onResult) {
        super(app, state, view, parent, true);
        this.coinsNeeded = coinsNeeded;
        this.unlockMode = unlockMode;
        this.onResult = onResult;

        titleLabel = new TextLabel(app.getResources().getString(R.string.not_enough_coins),
                35, Color.WHITE, 6, Color.RED, app.font, 300 * scale);
        titleLabel.setAlign(Paint.Align.CENTER);

        if (parent != null) backIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/back.png"));
        playButton = new TextButton(App.getStringRes(R.string.play_games), 25, Color.YELLOW, app.font, 210 * scale);
        getCoinsButton = new TextButton(App.getStringRes(R.string.get_coins), 25, Color.GREEN, app.font, 210 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        titleLabel.draw(canvas);
        coinsInfo.draw(canvas);

        if (backIcon != null) backIcon.draw(canvas);
        playButton.draw(canvas);
        getCoinsButton.draw(canvas);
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
    public void show() {
        // The warning sound plays only on the change from hidden to shown, so calling show() again
        // while visible stays silent.
        if (!visible) app.soundController.playSound(SoundEffects.warningSound);
        super.show();
    }

    @Override
    public void onShow() {
    }

    @Override
    public boolean onTap(float x, float y) {
        AppView v;
        Popup next;

        // The constructor creates backIcon only when parent is non-null, so testing parent first
        // guards the contains call.
        if (parent != null && backIcon.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            v = view;
            next = parent;
        } else if (playButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            v = view;
            // Opens the games picker with this screen as parent and no callback.
            v.setOverlay(new GamePickerDialog(app, state, v, this, null));
            return true;
        } else if (getCoinsButton.contains(x, y)) {
            app.soundController.playSound(SoundEffects.clickSound);
            v = view;
            v.setOverlay(new CoinShopPage(app, state, v, this, onResult));
            return true;
        } else {
            return false;
        }

        // Reached only from the back branch, because every other branch returns early.
        v.setOverlay(next);
        return true;
    }

    @Override
    public void layout() {
        // Landscape uses the full width below the top bar; portrait uses a view-wide square
        // centred vertically, so a 720x1280 view gives top 280 and bottom 1000.
        if (view.width > view.height) {
            left = 0;
            right = view.width;
            top = view.topBarHeight;
            bottom = view.height;

            centerX = (view.width - 0) / 2f;
            centerY = (view.height - top) / 2f;
        } else {
            centerX = view.centerX;
            centerY = view.centerY;

            left = 0;
            right = view.width;
            top = view.centerY - view.centerX;
            bottom = view.centerY + view.centerX;
        }

        titleLabel.setPosition(centerX, top + gap * 5);
        // The # becomes coinsNeeded (for example 499), followed by a blank line and the general
        // hint about collecting or buying coins.
        coinsInfo = new TextBox(
                app.getResources().getString(unlockMode ? R.string.coins_to_unlock : R.string.coins_to_buy)
                        .replace("#", "" + coinsNeeded)
                        + "\n\n"
                        + app.getResources().getString(R.string.coins_collect_buy),
                right - left - margin * 2,
                Layout.Alignment.ALIGN_CENTER,
                35,
                Color.YELLOW,
                6,
                Color.BLACK,
                app.font
        );
        coinsInfo.setPosition(left + margin, titleLabel.y + 40 * scale);

        if (backIcon != null) backIcon.setPosition(left + margin, top + gap);

        // Play sits to the left of centre and get-coins to the right, both 3 gaps above the
        // bottom, sharing play's y.
        playButton.setPosition(centerX - margin - playButton.width, bottom - 3 * gap - playButton.height);
        getCoinsButton.setPosition(centerX + margin, playButton.getY());
    }
}
