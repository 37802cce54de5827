/*
 * A board square of the swap game. It holds its row and column, its obstacle state (ice, lock,
 * jelly), its food type and the piece currently in it. It draws the selection frame and the jelly
 * mark as its content, with lock and ice on top through drawOverlays. The obstacle and jelly
 * setters place their sprites at the cell's position at the time of the call.
 */
package me.pou.app_prem.game.foodswap;

import android.graphics.Canvas;

import graphics.Sprite;
import app.util2.SequenceCounter;

public class SwapCell extends Sprite {

    private SwapBitmaps assets;

    public int row, column;
    public boolean iced, locked, empty;
    public boolean doubleJelly, bombed, jelly, hinted, crushed, matched, flashing, falling, removed;
    // marks of one match pass: visited by the row and the column flood, and the special it leaves
    public boolean visitedH, visitedV, crossMatch, fiveMatch, horizontalFour, verticalFour;

    public SequenceCounter foodType;
    public SwapPiece pieceInCell;

    private Sprite markSprite, lockSprite, iceSprite;

    public SwapCell(SwapBitmaps assets, int row, int column) {

        super(null);

        this.assets = assets;
        this.row = row;
        this.column = column;
        foodType = new SequenceCounter();
    }

    public boolean canSwap() {

        if (!empty && !iced) {
            // A cell can be swapped when it is neither empty nor iced and holds either a piece
            // that is not a colour bomb or ingredient or, with no piece, a food type below 6.
            if ((pieceInCell != null && !(pieceInCell.colorBomb || pieceInCell.ingredient)) || (pieceInCell == null && foodType.getValue() < 6)) {
                return true;
            }
        }
        return false;
    }

    public boolean canDrop() {

        if (!empty) {
            // An iced or locked cell returns true without looking at its piece; otherwise a
            // non-empty cell must hold a piece, or reading colorBomb throws.
            if (!iced && !locked) {
                if (pieceInCell.colorBomb || pieceInCell.ingredient || pieceInCell.exploding) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isIdle() {
        return !empty && !iced && !locked;
    }

    public void drawOverlays(Canvas canvas) {

        if (locked) {
            lockSprite.draw(canvas);
        }
        // Ice is drawn after the lock, so it lies on top when both are set.
        if (iced) {
            iceSprite.draw(canvas);
        }
    }

    public void clearJelly() {
        doubleJelly = false;
        jelly = false;
        markSprite = null;
    }

    /**
     * Leaves row, column, foodType and the match flags untouched.
     */
    public void reset() {
        iced = false;
        locked = false;
        doubleJelly = false;
        jelly = false;
        empty = false;
        setBitmap(null);
        markSprite = null;
        lockSprite = null;
        iceSprite = null;
        pieceInCell = null;
    }

    public void setPiece(SwapPiece piece) {

        // Links both ways; passing null clears only this side, so the old piece still names this
        // cell.
        this.pieceInCell = piece;
        if (piece != null) {
            piece.cell = this;
        }
    }

    public void setIced(boolean iced) {

        this.iced = iced;
        if (iced) {
            iceSprite = new Sprite(assets.iceBitmap);
            // Placed at the cell's x and y when called, so the cell must be positioned first;
            // moving the cell later leaves the ice sprite where it was.
            iceSprite.setCenter(x + assets.scale, y + assets.scale);
        } else {
            iceSprite = null;
        }
    }

    public void setLocked(boolean locked) {

        this.locked = locked;
        if (locked) {
            lockSprite = new Sprite(assets.lockBitmap);
            lockSprite.setCenter(x + assets.scale, y + assets.scale);
        } else {
            lockSprite = null;
        }
    }

    public void setSelected(boolean selected) {
        setBitmap(selected ? assets.selectedBitmap : null);
    }

    public void setJelly(boolean jelly) {

        // true shows the single mark; false sets doubleJelly and shows the double mark. clearJelly
        // removes both.
        this.jelly = jelly;
        doubleJelly = !jelly;

        if (markSprite == null) {
            markSprite = new Sprite(null);
        }

        markSprite.setBitmap(jelly ? assets.singleBitmap : assets.doubleBitmap);
        markSprite.setCenter(x + assets.scale, y + assets.scale);
    }

    @Override
    public void drawContent(Canvas canvas) {

        // The mark is drawn after the cell's own bitmap, so it sits over the selection frame.
        super.drawContent(canvas);
        if (markSprite != null) {
            markSprite.draw(canvas);
        }
    }
}
