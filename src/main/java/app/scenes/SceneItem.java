/*
 * List row for one scene, showing its preview image, its label and a status line with an icon.
 * Touching a locked scene opens the unlock screen, and refreshStatus runs again once the unlock
 * action finishes. Touching any other scene opens the scene selection page. The preview starts
 * empty until refreshImage loads the bitmap.
 */
package app.scenes;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import sound.SoundEffects;

import graphics.Sprite;
import graphics.TextLabel;

/**
 * SceneItem
 *
 * List item for a scene, showing its preview image, its name and its owned / lock / price status.
 */

public class SceneItem extends Widget {
    private Scene scene;
    private Sprite frameSprite;
    private Sprite statusIcon;
    private TextLabel nameLabel;
    private TextLabel statusLabel;

    public SceneItem(Screen menu_, Scene s) {
        // The row is 440 by 110, and the status line is laid out relative to nameLabel.
        super(menu_, 440, 110);
        scene = s;
        frameSprite = new Sprite(null);
        nameLabel = new TextLabel(s.getLabel(menu_.app), 40, Color.WHITE, 8, Color.BLACK, menu_.app.font);
        nameLabel.setPosition(20 * scale, height / 2f - 10 * scale);
        // refreshStatus must run after nameLabel exists, because it positions the icon from the
        // label's coordinates.
        refreshStatus();
    }

    @Override
    public void draw(Canvas canvas) {
        // The frame is drawn first, so the text and icon appear on top of the preview.
        frameSprite.draw(canvas);
        nameLabel.draw(canvas);
        statusIcon.draw(canvas);
        statusLabel.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        if (scene.locked)
            view.setOverlay(new LockedItemScreen(app,
                    state,
                    view,
                    screen,
                    new ItemHolder(scene, new ActionListener() {
                        @Override
                        public void onAction() {
                            // Rebuilds the status line after the unlock action, so the row stops
                            // showing the lock.
                            refreshStatus();
                        }
                    })));
        else
            view.setOverlay(new SceneSelectPage(app, state, (OutsideView) app.currentView, screen, scene));
    }

    public void refreshImage() {
        // SceneListPage calls this from a background thread.
        frameSprite.setBitmap(scene.loadBitmap(app));
        frameSprite.setCenter(width / 2f, height / 2f);
    }

    public void refreshStatus() {
        // The branches are checked in order, so a free scene shows "owned" even when it is locked.
        if (scene.getBalance() > 0 || scene.priceCoins.getValue() == 0) {
            // scene already owned or free
            statusIcon = new Sprite(ShopItemList.getOwnedIcon());
            statusLabel = new TextLabel(App.getStringRes(R.string.owned), 25, Color.WHITE, 4, Color.BLACK, app.font);
        } else if (scene.locked) {
            // scene not unlocked yet: show the required level
            statusIcon = new Sprite(ShopItemList.getLockIcon());
            // Shows "special" when the level requirement is above the maximum level, as it is for
            // the scenes given maxLevel plus 1. Otherwise it shows, for example, "Level 80".
            statusLabel = new TextLabel((GameState.maxLevel.getValue() < scene.levelReq.getValue() ? App.getStringRes(R.string.special) :
                    App.getStringRes(R.string.level) + " " + scene.levelReq.getValue()), 25, Color.WHITE, 4, Color.BLACK, app.font);
        } else if (scene.priceCoins.getValue() > 0) {
            // scene purchasable for coins
            statusIcon = new Sprite(ShopItemList.getCoinIcon());
            statusLabel = new TextLabel("" + scene.priceCoins.getValue(), 25, Color.WHITE, 4, Color.BLACK, app.font);
        } else { // CASH_ICON
            statusIcon = new Sprite(ShopItemList.getCashIcon());
            statusLabel = new TextLabel(scene.name, 25, Color.WHITE, 4, Color.BLACK, app.font);
        }

        // The icon sits 20 scaled units below the name. The label sits 5 units to its right, with
        // its baseline 2 units above the icon's bottom edge.
        statusIcon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
        statusLabel.setPosition(statusIcon.x + statusIcon.width + 5 * scale, statusIcon.y + statusIcon.height - 2 * scale);
    }
}
