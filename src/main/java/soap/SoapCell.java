/*
 * A row in the soap menu showing the soap's icon, its name and a badge with the soap's status.
 * updateBadge chooses the badge and replaces both badge objects, so calling it again reflects the
 * new state. loadIcon sets the icon bitmap and is run from SoapMenu's background thread. Touching
 * the row opens either an unlock screen or the purchase view.
 */
package soap;

import android.graphics.Canvas;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.ActionListener;
import app.shop.ItemHolder;
import app.shop.LockedItemScreen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class SoapCell extends Widget
{
    private Sprite iconSprite;
    private TextLabel nameLabel;
    private Sprite badgeIcon;
    private TextLabel valueLabel;

    private Soap soap;

    public SoapCell(Screen owner, Soap demoItem)
    {
        super(owner, 440, 110);
        soap = demoItem;

        iconSprite = new Sprite(null);
        nameLabel = new TextLabel(demoItem.getName(owner.app), 26, -1, 5, 0xff000000, owner.app.font);
        nameLabel.setPosition(120 * this.scale, this.height / 2.0F);

        // The name label must be positioned first, because updateBadge places the badge relative
        // to it.
        updateBadge();
    }

    private void updateBadge()
    {
        // A soap counts as owned if its balance is positive or its coin price is 0, and this is
        // checked before the lock, so a free soap shows "owned" even while locked.
        if(soap.getBalance() > 0 || soap.priceCoins.getValue() == 0)
        {
            badgeIcon = new Sprite(ShopItemList.getOwnedIcon());
            valueLabel = new TextLabel(App.getStringRes(R.string.owned), 20, -1, 4, 0xff000000, app.font);
        }
        else if(soap.locked)
        {
            badgeIcon = new Sprite(ShopItemList.getLockIcon());
            // A level requirement above the game's maximum shows "special" instead of a level that
            // can't be reached.
            valueLabel = new TextLabel(soap.levelReq.getValue() > GameState.maxLevel.getValue() ? App.getStringRes(R.string.special) : App.getStringRes(R.string.level) + " " + soap.levelReq.getValue(), 20, -1, 4, 0xff000000, app.font);
        }
        else
        {
            if(soap.priceCoins.getValue() > 0)
            {
                badgeIcon = new Sprite(ShopItemList.getCoinIcon());
                valueLabel = new TextLabel(soap.priceCoins.getValue() + "", 20, -1, 4, 0xff000000, app.font);
            }
            else
            {
                badgeIcon = new Sprite(ShopItemList.getCashIcon());
                // With a negative coin price the badge shows the cash icon and the soap's name
                // field as its text.
                valueLabel = new TextLabel(soap.name, 20, -1, 4, 0xff000000, app.font);
            }
        }

        badgeIcon.setPosition(nameLabel.x, nameLabel.y + 10 * scale);
        valueLabel.setPosition(badgeIcon.x + badgeIcon.width + 5 * scale, badgeIcon.y + badgeIcon.height - 6 * scale);
    }

    public void draw(Canvas g)
    {
        iconSprite.draw(g);
        nameLabel.draw(g);
        badgeIcon.draw(g);
        valueLabel.draw(g);
    }

    public void update(double deltaTime)
    {
    }

    public void loadIcon()
    {
        iconSprite.setBitmap(soap.getIcon(app));
        // The icon is centered 60 units in from the left, which keeps it clear of the name label
        // that starts at 120.
        iconSprite.setCenter(60 * scale, height / 2.0F);
    }

    public void onTouch(float x, float y)
    {
        app.soundController.playSound(SoundEffects.clickSound);

        if(soap.locked)
        {
            // The callback rebuilds the badge after the unlock screen acts, so the row changes
            // from the lock to its new status.
            this.view.setOverlay(new LockedItemScreen(app, state, view, screen, new ItemHolder(soap, new ActionListener()
            {
                public void onAction()
                {
                    SoapCell.this.updateBadge();
                }
            })));
        }
        else
        {
            this.view.setOverlay(new SoapView(app, state, view, screen, soap));
        }
    }
}
