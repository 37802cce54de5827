/*
 * Shares one headband state and one character among all screens of a headband browse.
 */
package alvazo;

import app.shop.ItemList;

import physics.Character;

public class HeadbandContext extends ItemList {

    public HeadbandState state;

    public HeadbandContext(HeadbandState m, Character game){
        super(game);
        this.state = m;
    }
}
