/*
 * Holds the tiles gathered by one flood fill, all sharing frameIndex.
 */
package me.pou.app_prem.game.matchtap;

import java.util.ArrayList;

import me.pou.app_prem.game.Coin;

public class TileGroup {
    public int frameIndex;
    public ArrayList<Coin> coins;
    public TileGroup() {
        coins = new ArrayList<>();
    }
}
