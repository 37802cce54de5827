package me.pou.app_prem.game.foodswap;

import java.util.ArrayList;

public class SwapGroup {

    public ArrayList<SwapCell> cells;
    public int index;
    public boolean active;

    public SwapGroup(int index, boolean active) {
        this.index = index;
        this.active = active;
    }

    public void addCell(SwapCell cell) {

        // cells stays null until the first addCell, so readers must check for null.
        if (cells == null) {
            cells = new ArrayList<>();
        }
        cells.add(cell);
    }
}
