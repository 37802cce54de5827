/*
 * List tile for one roof. It fills its rectangle with the variant's colour, shows the colour name,
 * and below that shows a badge icon and text for the roof's status: locked with its level, coin
 * price, cash price, or owned. A tap opens either the locked-item screen, whose action rebuilds
 * the badge, or RoofSelectPage. loadTexture is run from RoofCategoryPage's background thread and
 * swaps the flat colour for a repeating bitmap on tile roofs.
 */
package app.roofs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import app.util2.ResistorColors;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

public class RoofButton extends Widget {

    private Sprite frame;
    private TextLabel label, nameLabel;

    private Paint paint;
    private Roof roof;

    public RoofButton(Screen screen, Roof item) {
        super(screen, 215, 100);
        this.roof = item;

        paint = new Paint();
        // This flat colour is used until loadTexture sets a shader on the same paint.
        paint.setColor(ResistorColors.colorOf(item.getVariant()));

        nameLabel = new TextLabel(screen.app.getStringByName(ResistorColors.getColorKey(item.getVariant())), 30, Color.WHITE, 5, Color.BLACK, this.app.font);
        nameLabel.setPosition(10 * this.scale, this.height / 2.0F - (10 * this.scale));

        updateBadge();
    }

    /**
     * Builds a new frame and label on each call, so the badge can be refreshed after the roof's
     * state changes.
     */
    private void updateBadge() {
        String status;
        // The roof counts as owned when its balance is positive or its coin price is 0. Otherwise
        // the lock, coin-price and cash branches are tried in that order, and cash is reached when
        // the coin price is negative.
        if (this.roof.getBalance() <= 0 && this.roof.priceCoins.getValue() != 0) {
            if (this.roof.locked) {
                this.frame = new Sprite(ShopItemList.getLockIcon());
                // A required level above the game's maxLevel is shown as the special text instead
                // of a level number.
                if (this.roof.levelReq.getValue() > GameState.maxLevel.getValue()) {
                    status = App.getStringRes(R.string.special);
                } else {
                    status = App.getStringRes(R.string.level) + " " + this.roof.levelReq.getValue();
                }
                this.label = new TextLabel(status, 25, Color.WHITE, 4, Color.BLACK, this.app.font);
            } else if (this.roof.priceCoins.getValue() > 0) {
                this.frame = new Sprite(ShopItemList.getCoinIcon());
                this.label = new TextLabel("" + this.roof.priceCoins.getValue(), 25, Color.WHITE, 4, Color.BLACK, this.app.font);
            } else {
                this.frame = new Sprite(ShopItemList.getCashIcon());
                // Cash-priced roofs show the item's name field as their price text.
                this.label = new TextLabel(this.roof.name, 25, Color.WHITE, 4, Color.BLACK, this.app.font);
            }
        } else {
            this.frame = new Sprite(ShopItemList.getOwnedIcon());
            this.label = new TextLabel(App.getStringRes(R.string.owned), 25, Color.WHITE, 4, Color.BLACK, this.app.font);
        }
        // The badge sits 20 scaled units below the name. Its text starts 5 units right of the
        // icon, at 2 units above the icon's bottom edge.
        this.frame.setPosition(this.nameLabel.x, this.nameLabel.y + (scale * 20));
        this.label.setPosition(this.frame.x + this.frame.width + (5 * scale), (this.frame.y + this.frame.height) - (scale * 2));
    }

    @Override
    public void draw(Canvas canvas) {
        // Once loadTexture has set a shader, this rectangle is filled with the tiled texture
        // instead of the colour.
        canvas.drawRect(0, 0, width, height, paint);
        nameLabel.draw(canvas);
        frame.draw(canvas);
        label.draw(canvas);
    }


    @Override
    public void onTouch(float x, float y) {
        this.app.soundController.playSound(SoundEffects.clickSound);
        AppView appView;
        Popup page;
        if (this.roof.locked) {
            appView = this.view;
            page = new LockedItemScreen(this.app, this.state, appView, this.screen, new ItemHolder(this.roof, new ActionListener() {
                @Override
                public void onAction() {
                    RoofButton.this.updateBadge();
                }
            }));
        } else {
            appView = this.view;
            // RoofSelectPage needs an OutsideView, so this branch casts the current view to that
            // type.
            page = new RoofSelectPage(this.app, this.state, (OutsideView) appView, this.screen, this.roof);
        }
        appView.setOverlay(page);
    }

    @Override
    public void update(double delta) {
    }

    public void loadTexture() {
        // Only tile categories get a texture; category-0 roofs keep their flat colour.
        if (this.roof.isDarkRoof()) {
            Bitmap bitmap = this.roof.getBitmap(this.app);
            // If no bitmap can be made, the paint keeps its colour.
            if (bitmap != null) {
                this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
        }
    }
}
