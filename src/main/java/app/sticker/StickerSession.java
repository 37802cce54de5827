/*
 * Item list for a character, bundled with the sticker manager and passed to every sticker screen
 * and button.
 */
package app.sticker;

import app.shop.ItemList;
import physics.Character;

public class StickerSession extends ItemList {

    public StickerManager manager;

    public StickerSession(StickerManager sp, Character p) {
        super(p);
        manager = sp;
    }
}
