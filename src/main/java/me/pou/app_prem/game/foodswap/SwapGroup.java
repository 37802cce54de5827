/*
 * Collects the cells of one match run along with its type and direction. The list stays null until
 * the first addCell creates it.
 */
package me.pou.app_prem.game.foodswap;

import java.util.ArrayList;

public class SwapGroup {

    public ArrayList<SwapCell> cells;
    public int type;
    public boolean horizontal;

    public SwapGroup(int type, boolean horizontal) {
        this.type = type;
        this.horizontal = horizontal;
    }

    public void addCell(SwapCell cell) {

        if (cells == null) {
            cells = new ArrayList<>();
        }
        cells.add(cell);
    }
}
