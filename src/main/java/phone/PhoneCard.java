/*
 * Row widget for one phone in the phone shop. It shows the phone's image, name, and an icon with a
 * label for its status: owned, locked, coin price or cash.
 */
package phone;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import sound.SoundEffects;

import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.outside.OutsideView;

import graphics.Sprite;
import graphics.TextLabel;

public class PhoneCard extends Widget {

    private PhoneItem phone;
    private TextLabel title;
    private Sprite background;
    private Sprite icon;
    private TextLabel label;

    public PhoneCard(Screen parent, PhoneItem phone) {
        super(parent, 440, 110);
        this.phone = phone;
        background = new Sprite(null);
        // The background starts without a bitmap; layoutIcon fills it in later.
        title = new TextLabel(phone.getName(parent.app), 26, Color.WHITE, 5, Color.BLACK, parent.app.font);
        title.setPosition(scale * 120, height / 2);

        updateLabels();
    }

    private void updateLabels() {
        // A phone counts as owned when its balance is positive or its coin price is 0.
        if (phone.getBalance() > 0 || phone.priceCoins.getValue() == 0) {
            icon = new Sprite(ShopItemList.getOwnedIcon());
            label = new TextLabel(App.getStringRes(R.string.owned), 20, Color.WHITE, 4, Color.BLACK, app.font);
        } else {
            if (phone.locked) {
                icon = new Sprite(ShopItemList.getLockIcon());
                // A level requirement above the maximum level shows as "special", since it can
                // never be reached by levelling.
                label = new TextLabel(phone.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + phone.levelReq.getValue(), 20, Color.WHITE, 4, Color.BLACK, app.font);
            } else if (phone.priceCoins.getValue() > 0) {
                icon = new Sprite(ShopItemList.getCoinIcon());
                label = new TextLabel(phone.priceCoins.getValue() + "", 20, Color.WHITE, 4, Color.BLACK, app.font);
            } else {
                icon = new Sprite(ShopItemList.getCashIcon());
                label = new TextLabel(phone.name, 20, Color.WHITE, 4, Color.BLACK, app.font);
            }
        }
        // The label sits right of the icon, 5 scaled units apart, with its baseline 6 units above
        // the icon's bottom.
        icon.setPosition(title.x, title.y + scale * 10);
        label.setPosition(icon.x + icon.width + 5f * scale, icon.y + icon.height - 6f * scale);
    }

    @Override
    public void draw(Canvas c) {
        background.draw(c);
        title.draw(c);
        icon.draw(c);
        label.draw(c);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        Popup overlay;
        if (phone.locked) {
            // The locked screen calls back into updateLabels, so the row's icon and text refresh
            // after an unlock.
            overlay = new LockedItemScreen(app, state, view, screen, new ItemHolder(phone, new ActionListener() {
                @Override
                public void onAction() {
                    updateLabels();
                }
            }));
        } else {
            // The view is cast to OutsideView, so an unlocked row must only be touched while the
            // outside view is showing.
            overlay = new PhoneSelector(app, state, (OutsideView) view, screen, phone);
        }
        view.setOverlay(overlay);
    }

    public void layoutIcon() {
        // PhoneScreen calls this from a background thread after the rows are built.
        background.setBitmap(phone.loadImage(app));
        background.setCenter(scale * 60, height / 2);
    }
}
