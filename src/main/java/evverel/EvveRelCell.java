/*
 * A colored tile in the body-color menu showing one EvveRelItem's name, a status icon and a status
 * text. refreshLabels picks the icon and text from the item's state and is called again by
 * EvveRelMenu.show when the menu reappears. Touching the tile opens an EvveRelView for that item
 * with the shared pet selection.
 */
package evverel;

import android.graphics.Canvas;

import app.overlay.ColorRectItem;
import app.overlay.Screen;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import pets.PetSelection;
import sound.SoundEffects;

public class EvveRelCell extends ColorRectItem
{
    private EvveRelItem colorItem;

    private TextLabel nameLabel;
    private Sprite icon;
    private TextLabel priceLabel;

    private PetSelection petData;

    public EvveRelCell(Screen owner, EvveRelItem colorItem, PetSelection petData)
    {
        // The tile is 215 by 100 and filled with the slot's own color.
        super(owner, 215, 100, colorItem.getBodyColor().getColor(), false);

        this.petData = petData;
        this.colorItem = colorItem;

        this.nameLabel = new TextLabel(colorItem.getBodyColor().getLabel(), 30, 0xffffffff, 5, 0xff000000, app.font);
        this.nameLabel.setPosition(10 * this.scale, this.height / 2.0F - 10 * this.scale);

        this.icon = new Sprite(null);
        this.priceLabel = new TextLabel("", 25, 0xffffffff, 4, 0xff000000, app.font);
        // icon and priceLabel must exist before this call, because refreshLabels writes into both
        // of them.
        this.refreshLabels();
    }

    public void draw(Canvas g)
    {
        super.draw(g);
        this.nameLabel.draw(g);
        this.icon.draw(g);
        this.priceLabel.draw(g);
    }

    public void onTouch(float x, float y)
    {
        app.soundController.playSound(SoundEffects.clickSound);
        this.view.setOverlay(new EvveRelView(app, state, this.view, screen, colorItem, this.petData));
    }

    /**
     * The branches are checked in order: remaining stock shows "owned", then an unlockable item
     * shows its level, then a negative price shows the cash icon, and anything else shows the coin
     * price. An item with stock therefore never shows a price.
     */
    public void refreshLabels()
    {
        int priceNo = colorItem.getPrice();

        if(colorItem.hasRemaining())
        {
            icon.setBitmap(ShopItemList.getOwnedIcon());
            priceLabel.setText(App.getStringRes(R.string.owned));
        }
        else if(colorItem.isUnlockable(state))
        {
            icon.setBitmap(ShopItemList.getLockIcon());

            int levelRequirement = colorItem.getLevelRequirement();

            // A requirement above the game's maximum level can't be reached by leveling, so the
            // text reads "special" instead of a level number.
            if(levelRequirement > GameState.maxLevel.getValue())
            {
                priceLabel.setText(App.getStringRes(R.string.special));
            }
            else
            {
                priceLabel.setText(App.getStringRes(R.string.level) + " " + levelRequirement);
            }
        }
        else if(priceNo < 0)
        {
            icon.setBitmap(ShopItemList.getCashIcon());
            priceLabel.setText(colorItem.gameState.getImagePath());
        }
        else
        {
            icon.setBitmap(ShopItemList.getCoinIcon());
            priceLabel.setText(priceNo + "");
        }

        // Positions are set after the bitmap is chosen, because the price label's x and y depend
        // on the icon's width and height.
        icon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
        priceLabel.setPosition(icon.x + icon.width + 5 * scale, icon.y + icon.height - 2 * scale);
    }
}
