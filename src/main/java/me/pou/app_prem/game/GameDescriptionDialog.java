/*
 * Help popup showing a game's title, a longer description and a close button. Tapping close
 * returns to the parent overlay; other taps, drags and releases are ignored.
 */
package me.pou.app_prem.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.overlay.Popup;
import app.state.GameState;
import app.util2.AppUtils;
import game.GameType;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;
import sound.SoundEffects;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

public class GameDescriptionDialog extends Popup {
    private Sprite closeButton;
    private TextLabel titleText;
    private TextBox descText;
    private GameType game;

    /**
     * Only the title and close button are built here; descText is created in layout, so layout
     * must run before the first draw.
     */
    public GameDescriptionDialog(App app, GameState state, AppView view, Popup parent, GameType game) {
        super(app, state, view, parent, true);
        this.game = game;
        titleText = new TextLabel(game.getTitle(), 35, Color.WHITE, 6, 0xFF000000, app.font, scale * 300);
        titleText.setAlign(Paint.Align.CENTER);
        closeButton = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        titleText.draw(g);
        descText.draw(g);
        closeButton.draw(g);
    }

    @Override
    public void onDrag(float dx, float dy, float x, float y) {}

    @Override
    public void onRelease(float x, float y) {}

    @Override
    public void onShow() {

    }

    @Override
    public boolean onTap(float x, float y) {
        if(closeButton.contains(x, y, false)) {
            app.soundController.playSound(SoundEffects.clickSound);
            view.setOverlay(parent);
            return true;
        }
        return false;
    }

    /**
     * The panel spans the view width minus offset on each side. It is centered in the space below
     * the top bar.
     */
    @Override
    public void layout() {
        left = offset;
        right = view.width - offset;
        float w = right - left;
        // The description is rebuilt on each layout because its wrap width depends on the current
        // panel width. Its string key is built from game.getProgress().
        descText = new TextBox(App.getStringByName("game" + game.getProgress() + "_desc"), w - margin * 2, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFFF00, 6, 0xFF000000, app.font);
        // Height is two gaps, the description, and 110 scale units for the title and close row,
        // capped to the space under the top bar. For example, with gap 20, scale 1 and a 300-high
        // description, h = 40 + 300 + 110 = 450.
        float h = gap * 2 + descText.getHeight() + scale * (60 + 50);
        h = Math.min(h, view.height - view.topBarHeight - offset * 2);
        centerX = left + w / 2;
        centerY = view.topBarHeight + (view.height - view.topBarHeight - offset * 2) / 2;
        top = centerY - h / 2;
        bottom = centerY + h / 2;
        titleText.setPosition(centerX, top + scale * 50);
        // Close sits in the top-right corner one gap below the top. The description starts 60
        // scale units plus one gap below the top, under the title.
        closeButton.setPosition(right - margin - closeButton.width, top + gap);
        descText.setPosition(left + margin, top + scale * 60 + gap);
    }

    @Override
    public void update(double dt) {}
}
