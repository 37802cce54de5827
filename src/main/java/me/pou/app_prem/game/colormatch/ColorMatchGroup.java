/*
 * Pairs one color value with the cells gathered into a single connected group.
 */
package me.pou.app_prem.game.colormatch;

import java.util.ArrayList;

import me.pou.app_prem.game.Coin;

public class ColorMatchGroup {

	public int color;
    public ArrayList<Coin> cells = new ArrayList<Coin>();

}
