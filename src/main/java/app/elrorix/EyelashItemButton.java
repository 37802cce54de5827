/*
 * Tile in a set menu for one elrorix entry, filled with the item's color and showing its name, a
 * status icon and a status text. refreshLabels takes the first matching state, in this order:
 * owned, locked by level, cash price, coin price. It then places the icon and text under the name.
 * Touching the tile opens the purchase dialog for that entry.
 */
package app.elrorix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import graphics.Sprite;
import graphics.TextLabel;

import app.overlay.ColorRectItem;
import app.overlay.Screen;

import app.shop2.ShopItemList;

import app.state.GameState;

import me.pou.app_prem.App;
import me.pou.app_prem.R;

import sound.SoundEffects;

public class EyelashItemButton extends ColorRectItem {
    private EyelashSelection item;
    private EyelashSession session;
    private TextLabel nameLabel;
    private Sprite iconView;
    private TextLabel levelLabel;

    public EyelashItemButton(Screen screen, EyelashSelection item, EyelashSession session) {
        super(screen, 215, 100, item.getEyelash().getSampleSize(), false);
        this.item = item;
        this.session = session;
        nameLabel = new TextLabel(item.getEyelash().getLabel(), 30.0F, Color.WHITE, 5.0F, Color.BLACK, app.font);
        // The name sits 10 units from the left, just above the vertical middle; the icon and
        // status text are placed relative to it.
        nameLabel.setPosition(10 * scale, height / 2 - 10 * scale);

        iconView = new Sprite(null);
        levelLabel = new TextLabel("", 25.0F, Color.WHITE, 4.0F, Color.BLACK, app.font);
        // The icon and status text must exist before this call, because refreshLabels sets both.
        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        iconView.draw(canvas);
        levelLabel.draw(canvas);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new EyelashPicker(app, state, view, screen, item, session));
    }

    public void refreshLabels() {
        Bitmap bmp;

        int price = item.getPrice();
        // Ownership is checked first, so an owned item never shows a lock or a price.
        if (item.hasRemaining()) {
            bmp = ShopItemList.getOwnedIcon();
            levelLabel.setText(App.getStringRes(R.string.owned));
        } else if (item.isUnlockable(state)) {
            bmp = ShopItemList.getLockIcon();
            int level = item.getLevelRequirement();

            // A requirement above the highest reachable level shows a special label instead of a
            // level number.
            if (level > GameState.maxLevel.getValue()) {
                levelLabel.setText(App.getStringRes(R.string.special));
            } else {
                levelLabel.setText(App.getStringRes(R.string.level) + " " + level);
            }
        } else if (price < 0) {
            bmp = ShopItemList.getCashIcon();
            levelLabel.setText(item.gameState.getImagePath());
        } else {
            bmp = ShopItemList.getCoinIcon();
            levelLabel.setText(price + "");
        }

        iconView.setBitmap(bmp);
        // The icon sits 20 units below the name's position.
        iconView.setPosition(nameLabel.x, nameLabel.y + 20 * scale);

        // The status text starts 5 units right of the icon and sits 2 units above the icon's
        // bottom edge.
        float levelX = iconView.x + iconView.width + 5 * scale;
        float levelY = iconView.y + iconView.height - 2 * scale;
        levelLabel.setPosition(levelX, levelY);
    }
}
