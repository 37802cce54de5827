/*
 * List row for one outfit that shows its icon, its name and a status line, and opens an
 * OutfitChooser for that outfit when touched. The row is 440 units wide and as tall as the
 * outfit's preview bitmap. The icon starts empty and is filled only by refresh, which needs a
 * Character to render with. The labels are computed in the constructor and can be computed again
 * through updateLabels.
 */
package app.costume;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import physics.Character;
import sound.SoundEffects;

public class OutfitPanel extends Widget {

    private ArrayList<PurchasableItem> items;
    private OutfitItem outfit;
    private Sprite icon;
    private TextLabel nameLabel;
    private Sprite statusIcon;
    private TextLabel statusLabel;
    private Character game;

    public OutfitPanel(Screen screen, ArrayList<PurchasableItem> items, OutfitItem outfit, Character game) {
        super(screen, 440.0f, outfit.getScreen().getPreview().getHeight());
        this.items = items;
        this.outfit = outfit;
        this.game = game;

        icon = new Sprite(null);
        nameLabel = new TextLabel(outfit.getScreen().getName(), 26, Color.WHITE, 5,
                Color.BLACK, screen.app.font, scale * 205);
        // The name starts at x = scale * 220 and sits vertically centred in the row.
        nameLabel.setPosition(scale * 220, height / 2.0f);

        statusIcon = new Sprite(null);
        statusLabel = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);

        updateLabels();
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void draw(Canvas c) {
        icon.draw(c);
        nameLabel.draw(c);
        statusIcon.draw(c);
        statusLabel.draw(c);
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new OutfitChooser(app, state, view, screen, items, outfit, game));
    }

    public void refresh(Character game) {
        icon.setBitmap(outfit.getScreen().createIcon(app, state, game,
                0.48f, outfit));
        // The icon is centred on x = scale * 100 unless half its width is larger, in which case
        // its left edge sits at 0; at scale 1 a 300-wide icon has halfWidth 150, so max(100, 150)
        // - 150 = 0, while an 80-wide one gets 100 - 40 = 60. Its bottom stays scale * 10 above
        // the bottom of the row.
        icon.setPosition(Math.max(scale * 100, icon.halfWidth) - icon.halfWidth,
                height - scale * 10 - icon.height);
    }

    public void updateLabels() {
        int price = outfit.getPrice();

        // The checks run in order: owned, then the level lock, then a negative price, then a coin
        // price, so when hasRemaining() is true no price or lock is shown.
        if (outfit.hasRemaining()) {
            statusIcon.setBitmap(ShopItemList.getOwnedIcon());
            statusLabel.setText(App.getStringRes(R.string.owned));
        } else if (outfit.isUnlockable(state)) {
            statusIcon.setBitmap(ShopItemList.getLockIcon());
            int levelRequired = outfit.getLevelRequirement();
            // A level requirement above GameState.maxLevel shows the special text instead of a
            // level number.
            if (levelRequired > GameState.maxLevel.getValue()) {
                statusLabel.setText(App.getStringRes(R.string.special));
            } else {
                statusLabel.setText(App.getStringRes(R.string.level) + " " +
                        levelRequired);
            }
        } else if (price < 0) {
            statusIcon.setBitmap(ShopItemList.getCashIcon());
            statusLabel.setText(
                    outfit.gameState.getImagePath());
        } else {
            statusIcon.setBitmap(ShopItemList.getCoinIcon());
            statusLabel.setText(price + "");
        }

        // The status icon sits at the name's x, scale * 10 below the name's y. The label sits
        // scale * 5 to the right of the icon, with its y scale * 6 above the icon's bottom.
        statusIcon.setPosition(nameLabel.x,
                nameLabel.y + scale * 10);
        statusLabel.setPosition(statusIcon.x + statusIcon.width +
                scale * 5, statusIcon.y + statusIcon.height -
                scale * 6);
    }
}
