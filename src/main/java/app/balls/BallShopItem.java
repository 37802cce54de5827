/*
 * A shop tile for one BallType. preload runs off the UI thread and sets the picture from the
 * type's preview ball. onTouch asks the type for groups first. If there are any, it opens a nested
 * BallShop; otherwise it opens a Screen of BallPanel rows. The rows come from state.balls, so
 * ownership and prices reflect the game state. A background thread refreshes every row after the
 * list has been returned to the screen.
 */
package app.balls;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ItemCategory;
import app.shop.PurchasableItem;
import app.shop.ShopSlot;
import sound.SoundEffects;

/**
 * Tile for a ball family: opens its groups, or the list of its balls.
 */
public class BallShopItem extends ImageLabelItem {
    private BallType ballType;

    public BallShopItem(BallShop shop, BallType ballType) {
        // The picture comes later from preload.
        super(shop, null, ballType.getTitle());
        this.ballType = ballType;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ArrayList<ItemCategory> groups = ballType.getChildren();
        // getChildren is non-null only for families made of groups. A leaf family falls through to
        // its ball list.
        if (groups != null) {
            view.setOverlay(new BallShop(app, state, view, screen, ballType, groups));
            return;
        }
        view.setOverlay(new Screen(app, state, view, screen, true, ballType.getTitle()) {
            // Prices and ownership are read again when the list comes back from a purchase.
            @Override
            public void show() {
                if (visible) {
                    for (Widget widget : widgets) {
                        ((BallPanel) widget).updateLabels();
                    }
                }
                super.show();
            }

            @Override
            protected ArrayList<Widget> createItems() {
                final ArrayList<Widget> rows = new ArrayList<>();
                // The purchase dialog pages through the balls of this list.
                ArrayList<PurchasableItem> balls = new ArrayList<>();
                for (ShopSlot slot : ballType.getItems()) {
                    // getOrCreate gives the state's entry for this slot. The panel needs it as a
                    // BallEntry.
                    PurchasableItem ball = state.balls.getOrCreate(slot);
                    balls.add(ball);
                    // All panels share the one balls list. It is complete once the loop ends, so
                    // each panel can page through every ball.
                    rows.add(new BallPanel(this, (BallEntry) ball, balls));
                }
                // The rows list is not changed after this point, so the thread reads the same
                // panels the screen shows.
                new Thread() {
                    @Override
                    public void run() {
                        for (Widget row : rows) {
                            ((BallPanel) row).refresh();
                        }
                    }
                }.start();
                return rows;
            }
        });
    }

    /**
     * Runs on BallShop's thread.
     */
    public void preload() {
        BallItem ball = ballType.getPreviewBall();
        // A family with no preview ball keeps no picture.
        if (ball != null) {
            setImage(ball.getImage());
            // Big pictures are shrunk to fit the tile.
            if (image.height > 100 * scale) {
                // The picture only ever shrinks. With a scale of 1.5 and a height of 200, the
                // limit is 150 and the factor is 0.75.
                float fit = 100 * scale / image.height;
                image.setScale(fit, fit);
            }
        }
    }
}
