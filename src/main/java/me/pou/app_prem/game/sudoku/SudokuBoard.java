/*
 * Generates a random 9x9 puzzle by filling every cell with values that clash with nothing in its
 * line or box, then blanking random cells while a copy can still be completed. A copy is completed
 * by repeatedly placing cells that have a single candidate. Cells live in a flat array indexed y *
 * 9 + x, with 0 for an empty cell, and all reads and writes go through getCell and setCell.
 * generate runs fillRandom and then removeNumbers, while fillSingles applies the single-candidate
 * rule to this board in place.
 */
package me.pou.app_prem.game.sudoku;

import java.util.ArrayList;

public class SudokuBoard {

    /**
     * Holds values 0 to 9 for the 81 cells, with 0 marking an empty cell; setCell rejects anything
     * outside that range.
     */
    public int[] cells;

    public SudokuBoard() {
        this.cells = new int[9 * 9];
    }

    /**
     * Works on a copy so this board is untouched. Each pass sets every empty cell whose candidate
     * list has exactly one entry, and a pass that sets nothing means this rule cannot progress,
     * giving false.
     */
    private boolean canBeSolved() {
        if (isFull()) return true;
        SudokuBoard b = copy();
        while (!b.isFull()) {
            //loop each cell
            boolean flag = false; //will turn true if single value is found
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {

                    if (b.getCell(x, y) != 0)
                        continue;
                    ArrayList<Integer> v = b.getCandidates(x, y);
                    if (v.size() == 1) {
                        //set value in board
                        b.setCell(v.get((int) (Math.random() * v.size())), x, y);
                        flag = true;
                    }
                }
            }
            if (!flag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives each empty cell, in x-major order, a random value from its candidates. When a cell has
     * no candidate left, the whole board is cleared and filling restarts from scratch, so a normal
     * return means all 81 cells hold values.
     */
    private void fillRandom() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y)!=0)
                    continue;
                ArrayList<Integer> v = getCandidates(x, y);
                if (v.size()<1) {
                    clear();
                    fillRandom();
                    return;
                }
                setCell(v.get((int) (Math.random() * v.size())), x, y);
            }
        }
    }

    private ArrayList<Integer> getCandidates(int x, int y) {
        if (x < 0 || x > 8 || y < 0 || y > 8) return null;

        // Box index runs 0 to 8 in rows of three. For x = 4, y = 7 it is (7 / 3) * 3 + 4 / 3 = 6 +
        // 1 = 7, and getBoxValues maps 7 back to the box starting at x = 3, y = 6.
        int boxPos = (int)(y / 3) * 3;
        boxPos +=  (int)(x / 3);

        ArrayList<Integer> vRow = getRowValues(x);
        ArrayList<Integer> vColumn = getColumnValues(y);
        ArrayList<Integer> vBox =  getBoxValues(boxPos);

        ArrayList<Integer> list = new ArrayList<Integer>();
        //add in value not found in row, column, box
        for (int i = 1; i < 10; i++) {
            if (!vRow.contains(i) && !vColumn.contains(i) && !vBox.contains(i)) {
                list.add(i);
            }
        }
        list.size();
        return list;
    }

    private boolean isFull() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y)==0)
                    return false;
            }
        }
        return true;
    }
    private int getCell(int x, int y) {
        if (x < 0 || x > 9 || y < 0 || y > 9)
            return 0;
        return cells[y * 9 + x];
    }
    private ArrayList<Integer> getBoxValues(int pos) {
        //Used by generator
        //Returns existing values from box
        if (pos < 0 || pos > 8) return null;

        ArrayList<Integer> values = new ArrayList<>();

        int x = (pos % 3) * 3;
        int y = (int)(pos / 3) * 3;

        for (int ix = 0; ix < 3; ix++) {
            for (int iy = 0; iy < 3; iy++) {
                int xx = x + ix;
                int yy = y + iy;
                if (getCell(xx, yy)!=0)
                    values.add(getCell(xx, yy));
            }
        }

        return values;
    }
    private ArrayList<Integer> getColumnValues(int y) {
        if (y < 0 || y > 8) return null;

        ArrayList<Integer> values = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (getCell(i, y)!=0)
                values.add(getCell(i, y));
        }
        return values;
    }

    /**
     * Collects the nonzero values of the nine cells with this x, walking y from 0 to 8;
     * getColumnValues does the same for a fixed y.
     */
    private ArrayList<Integer> getRowValues(int x) {
        if (x < 0 || x > 8) return null;

        ArrayList<Integer> values = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            if (getCell(x, i)!=0)
                values.add(getCell(x, i));
        }

        return values;
    }

    /**
     * Keeps blanking cells until the empty share (1 minus the filled ratio) reaches d. For d = 0.5
     * it stops at 41 empty cells, because 40 / 81 is still below 0.5. A blanked cell is restored
     * when canBeSolved fails. changes counts picks since the last kept removal, including picks
     * that land on empty cells, and after 81 such picks the method stops short of d.
     */
    private void removeNumbers(float d) {

        int changes = 0;
        while(d > 1f - getFilledRatio()) {
            if (changes >= 81) return;

            changes++;

            int x = (int) (Math.random() * 9d);
            int y = (int) (Math.random() * 9d);

            int v = getCell(x, y);
            if (v == 0) //no value
                continue;

            //remove value and check if puzzle can still be solved
            setCell(0, x, y);
            if (!canBeSolved()) //if coulnt be solved, add back the value
                setCell(v, x, y);
            else {
                changes = 0;
            }

        }
    }


    /**
     * Silently ignores coordinates outside 0..8 and values outside 0..9.
     */
    private void setCell(int value, int x, int y) {
        if (x < 0 || x > 8 || y < 0 || y > 8 || value<0 || value>9)
            return;
        cells[y * 9 + x] = (int)value;
    }

    public SudokuBoard copy() {
        SudokuBoard b = new SudokuBoard();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                b.setCell(getCell(x, y), x, y);
            }
        }
        return b;
    }

    /**
     * scale is roughly the share of cells left filled, since removeNumbers gets 1 - scale as its
     * target empty share.
     */
    public void generate(float scale) {
        fillRandom();
        removeNumbers(1f - scale);
    }

    public int countEmpty() {
        int sum = 0;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y)==0)
                    sum += 1;
            }
        }
        return sum;
    }

    public float getFilledRatio() {
        return (81f - countEmpty()) / 81f;
    }

    public void clear() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                setCell(0, x, y);
            }
        }
    }

    /**
     * Places single-candidate cells in place until a full pass changes nothing, so it can stop
     * with empty cells left; unlike canBeSolved it reports no result.
     */
    public void fillSingles() {
        while (!isFull()) {
            boolean changed = false;
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    if (getCell(x, y) != 0)
                        continue;
                    ArrayList<Integer> v = getCandidates(x, y);
                    if (v.size() == 1) {
                        //set value in board
                        setCell(v.get((int) (Math.random() * v.size())), x, y);
                        changed = true;
                    }

                }
            }
            if (!changed) break;
        }
    }

}
