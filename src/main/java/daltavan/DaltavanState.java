/*
 * Bundle handed to the neckwear screens: the collection holding the worn choice, plus the
 * character through ItemList.
 */
package daltavan;

import app.shop.ItemList;

import physics.Character;

/**
 * What the neckwear screens share: the owned pieces and the character that wears them, stored by
 * ItemList as game.
 */
public class DaltavanState extends ItemList {

    public DaltavanCollection selection;

    public DaltavanState(DaltavanCollection selection, Character game) {
        super(game);
        this.selection = selection;
    }
}
