package me.pou.app_prem.game.foodswap;

import android.graphics.Canvas;

import graphics.Sprite;
import app.util2.SequenceCounter;

/**
 * One board square. It owns the ice, lock and mark overlays and holds a link to its piece.
 */
public class SwapCell extends Sprite {

    private SwapBitmaps assets;

    public int row, column;
    public boolean iced, locked, selected;
    public boolean striped, bombed, splitting, hinted, crushed, matched, flashing, falling, removed;

    public SequenceCounter moveTimer;
    public SwapPiece piece;

    private Sprite markSprite, lockSprite, iceSprite;

    public SwapCell(SwapBitmaps assets, int row, int column) {

        super(null);

        this.assets = assets;
        this.row = row;
        this.column = column;
        moveTimer = new SequenceCounter();
    }

    /**
     * A held piece can be swapped unless it is split or wrapped. An empty cell can be swapped only
     * while moveTimer is below 6.
     */
    public boolean canSwap() {

        if (!selected && !iced) {
            if ((piece != null && !(piece.splitFlag || piece.wrapped)) || (piece == null && moveTimer.getValue() < 6)) {
                return true;
            }
        }
        return false;
    }

    /**
     * piece is read only when the cell is neither iced nor locked, so in that case it must be
     * non-null.
     */
    public boolean canDrop() {

        if (!selected) {
            if (!iced && !locked) {
                if (piece.splitFlag || piece.wrapped || piece.bombFlag) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean isIdle() {
        return !selected && !iced && !locked;
    }

    public void drawOverlays(Canvas canvas) {

        if (locked) {
            lockSprite.draw(canvas);
        }
        if (iced) {
            iceSprite.draw(canvas);
        }
    }

    public void resetSplit() {
        striped = false;
        splitting = false;
        markSprite = null;
    }

    /**
     * Unlike resetSplit, this also drops the ice, lock, selection, bitmap and piece.
     */
    public void reset() {
        iced = false;
        locked = false;
        striped = false;
        splitting = false;
        selected = false;
        setBitmap(null);
        markSprite = null;
        lockSprite = null;
        iceSprite = null;
        piece = null;
    }

    public void setPiece(SwapPiece piece) {

        // Keeps the back link piece.cell in step with this cell.
        this.piece = piece;
        if (piece != null) {
            piece.cell = this;
        }
    }

    public void setIced(boolean iced) {

        this.iced = iced;
        if (iced) {
            iceSprite = new Sprite(assets.iceBitmap);
            // The overlay is placed from the cell's position at this moment and does not follow
            // later moves.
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

    public void setMarked(boolean splitting) {

        // After this, splitting and striped are always opposite. An existing mark sprite is
        // reused.
        this.splitting = splitting;
        striped = !splitting;

        if (markSprite == null) {
            markSprite = new Sprite(null);
        }

        markSprite.setBitmap(splitting ? assets.singleBitmap : assets.doubleBitmap);
        markSprite.setCenter(assets.scale, assets.scale);
    }

    @Override
    public void drawContent(Canvas canvas) {

        super.drawContent(canvas);
        if (markSprite != null) {
            markSprite.draw(canvas);
        }
    }
}
