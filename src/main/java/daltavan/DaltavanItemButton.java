/*
 * List row for one DaltavanSelection. updateStatus fills the status line from ownership, lock
 * state and price when the row is built. updatePreview later sets the figure and the worn piece.
 * Touching the row opens DaltavanBuyScreen for this selection with the same shared DaltavanState.
 */
package daltavan;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import graphics.Sprite;
import graphics.TextLabel;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

/**
 * Row in the daltavan list showing the color icon, the worn preview, the label and the status
 * line.
 */
public class DaltavanItemButton extends Widget {
    private DaltavanSelection selection;
    private DaltavanState daltavanState;
    private Sprite icon;
    private Sprite preview;
    private TextLabel titleLabel;
    private Sprite statusIcon;
    private TextLabel priceLabel;

    public DaltavanItemButton(Screen screen, DaltavanSelection selection,
                              DaltavanState state) {
        // The size is in unscaled units; child positions use the widget's scale.
        super(screen, 440, 170);
        this.selection = selection;
        this.daltavanState = state;
        icon = new Sprite(null);
        preview = new Sprite(null).centerPivot();
        titleLabel = new TextLabel(selection.getItem().getLabel(),
                30, -1, 5,
                -16777216, app.font,
                scale * 235);
        statusIcon = new Sprite(null);
        priceLabel = new TextLabel("", 25, -1, 4, -16777216, app.font);
        // The title sits at 200*scale, centered vertically. updateStatus anchors the status icon
        // and the price text to it.
        titleLabel.setPosition(scale * 200, height / 2f);

        updateStatus();
    }

    @Override
    public void draw(Canvas c) {
        icon.draw(c);
        preview.draw(c);
        titleLabel.draw(c);
        statusIcon.draw(c);
        priceLabel.draw(c);
    }

    @Override
    public void onTouch(float ox, float oy) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new DaltavanBuyScreen(app, state, view,
                screen, selection,
                daltavanState));
    }

    @Override
    public void update(double elapsed) {

    }

    /**
     * Called from DaltavanListScreen's background thread once the shared figure has been rendered.
     */
    public void updatePreview(Bitmap colorIcon, float scale) {
        DaltavanItem item = selection.getItem();
        icon.setBitmap(colorIcon);
        // The preview is placed relative to the icon. Offsets are multiplied by both this widget's
        // scale and the render scale; for pearls that is -11 * scale * 0.48 vertically.
        icon.setCenter(this.scale * 100, height / 2f);
        preview.setBitmap(item.getBitmap(scale));
        preview.setPosition(icon.x -
                        preview.halfWidth + item.getOffsetX() *
                        this.scale * scale,
                icon.y + item.getOffsetY() * this.scale * scale);
    }

    /**
     * The cases are checked in a fixed order. An owned piece always shows "owned", even if it is
     * also locked or priced. A locked piece shows its level requirement before any price is
     * considered.
     */
    public void updateStatus() {
        int price = selection.getPrice();
        if(selection.hasRemaining()) {
            statusIcon.setBitmap(ShopItemList.getOwnedIcon());
            priceLabel.setText(App.getStringRes(R.string.owned));
        }else if(selection.isUnlockable(state)) {
            statusIcon.setBitmap(ShopItemList.getLockIcon());
            int requiredLevel = selection.getLevelRequirement();
            // A requirement above the maximum level shows the special label instead of a level
            // number.
            if(requiredLevel > GameState.maxLevel.getValue())
                priceLabel.setText(App.getStringRes(R.string.special));
            else
                priceLabel.setText(App.getStringRes(R.string.level) + " " +
                        requiredLevel);
        }else {
            // A negative price shows the cash icon, with text taken from the slot's getImagePath.
            if(price < 0) {
                statusIcon.setBitmap(ShopItemList.getCashIcon());
                priceLabel.setText(selection.gameState.getImagePath());
            }else {
                statusIcon.setBitmap(ShopItemList.getCoinIcon());
                priceLabel.setText(price + "");
            }
        }
        // Positions are set after the icon and text, because the price label's x depends on the
        // chosen icon's width.
        statusIcon.setPosition(titleLabel.x,
                titleLabel.y + 20 * scale);
        priceLabel.setPosition(statusIcon.x + statusIcon.width + (5 * scale),
                statusIcon.y + statusIcon.height - 2 * scale);
    }
}
