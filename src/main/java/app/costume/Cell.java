/*
 * Tile for an outfit group. Touching it opens a nested OutfitsScreen when the group has a child
 * list and an OutfitListScreen of its outfits otherwise, handing on the same character. The
 * constructor passes a null image, so the picture appears only once updateIcon draws it.
 */
package app.costume;

import java.util.ArrayList;

import app.overlay.ImageLabelItem;
import app.shop.ItemCategory;
import app.shop.ShopSlot;
import physics.Character;
import sound.SoundEffects;

/**
 * Tile for one outfit group: the group's sample outfit on the pet above the group's name. A group
 * with subgroups opens them, any other group its outfits.
 */
public class Cell extends ImageLabelItem {

    private Costume costume;
    private Character game;

    public Cell(OutfitsScreen screen, Costume costume, Character game) {
        super(screen, null, costume.getName());
        this.costume = costume;
        this.game = game;
    }

    @Override
    public void onTouch(float x, float y) {
        app.soundController.playSound(SoundEffects.clickSound);
        ArrayList<ItemCategory> children = costume.getChildren();
        // A non-null child list picks the nested screen even when that list is empty.
        if (children != null) {
            view.setOverlay(new OutfitsScreen(app, state, view, screen, false, costume, children, game));
        } else {
            view.setOverlay(new OutfitListScreen(app, state, view, screen, costume, game));
        }
    }

    /**
     * Draws the sample outfit on the given neutral character; the tile keeps its label.
     */
    public void updateIcon(Character game) {
        // Starts from a nameless option with the group's icon id and minSize 0, then swaps in the
        // group's own item with that id, so the real option with its name is drawn.
        Option option = new Option(costume, costume.getIconId(), null, 0f);
        ArrayList<ShopSlot> items = costume.getItems();
        // A null item list keeps the fallback option.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i).getProgress() == option.getProgress()) option = (Option) items.get(i);
        }
        setImage(option.createIcon(app, state, game, 0.3f, new OutfitItem(option, state.outfits)));
    }
}
