/*
 * Shows one skateboard deck as a list row with its icon, name and a price line, and opens
 * DeckPickerScreen on touch. Unlike BodyColorButton it draws nothing until refresh() has run once.
 * refresh() lays out icon and name from the deck's stats, then refreshPrice() picks the price icon
 * and text from the owned, lock and price state and places them under the name. refreshPrice() can
 * also be called alone to update just the price line.
 */
package skateboard2;

import android.graphics.Canvas;
import android.graphics.Color;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shop2.ShopItemList;
import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class DeckButton extends Widget {
    /**
     * False until the first refresh(), which keeps draw() from painting sprites that still have no
     * bitmap or text.
     */
    private boolean ready;

    private Deck deck;
    private DeckScreenContext context;

    private Sprite nameIcon;
    private TextLabel nameLabel;
    private Sprite priceIcon;
    private TextLabel priceLabel;


    public DeckButton(Screen scr, Deck _deck, DeckScreenContext _context) {
        super(scr, 440, 110);
        deck = _deck;
        context = _context;

        nameIcon = new Sprite(null);
        nameLabel = new TextLabel("", 30, Color.WHITE, 6, Color.BLACK, scr.app.font, 205 * scale);
        priceIcon = new Sprite(null);
        priceLabel = new TextLabel("", 25, Color.WHITE, 4, Color.BLACK, app.font);
    }


    @Override
    public void draw(Canvas canvas) {
        if (ready) {
            nameIcon.draw(canvas);
            nameLabel.draw(canvas);
            priceIcon.draw(canvas);
            priceLabel.draw(canvas);
        }
    }


    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        view.setOverlay(new DeckPickerScreen(app, state, view, screen, deck, context));
    }


    /**
     * Nothing changes per frame; the row stays fixed between refresh calls.
     */
    @Override
    public void update(double seconds) {}


    public void refresh() {
        DeckStats st = deck.getStats();
        nameIcon.setBitmap(st.getIcon(0.7f));
        // Vertically centered: the icon's top is half the row height minus half the icon height,
        // 15 scaled pixels from the left.
        nameIcon.setPosition(15 * scale, height / 2f - nameIcon.height / 2f);
        nameLabel.setText(st.getName());
        nameLabel.setPosition(nameIcon.x + nameIcon.width + 10 * scale,
                height / 2f - 10 * scale);

        // Must follow nameLabel.setPosition, because the price line is placed from the name
        // label's coordinates.
        refreshPrice();
        ready = true;
    }


    public void refreshPrice() {
        int price = deck.getPrice();

        // Same order as BodyColorButton: owned first, then locked, then a negative price shown as
        // cash, then coins.
        if (deck.hasRemaining()) {
            priceIcon.setBitmap(ShopItemList.getOwnedIcon());
            priceLabel.setText(App.getStringRes(R.string.owned));

        } else if (deck.isUnlockable(state)) {
            priceIcon.setBitmap(ShopItemList.getLockIcon());

            int lv = deck.getLevelRequirement();
            // A requirement above GameState.maxLevel shows the special string instead of a level
            // number.
            priceLabel.setText(lv > GameState.maxLevel.getValue() ?
                    App.getStringRes(R.string.special) :
                    App.getStringRes(R.string.level) + " " + lv);

        } else if (price < 0) {
            priceIcon.setBitmap(ShopItemList.getCashIcon());
            priceLabel.setText(deck.gameState.getImagePath());

        } else {
            priceIcon.setBitmap(ShopItemList.getCoinIcon());
            priceLabel.setText(price + "");
        }

        priceIcon.setPosition(nameLabel.x, nameLabel.y + 20 * scale);
        priceLabel.setPosition(priceIcon.x + priceIcon.width + 5 * scale,
                priceIcon.y + priceIcon.height - 2 * scale);
    }
}
