/*
 * Draws a board tile: its piece from the base class, plus a half-cell line from the centre toward
 * each linked neighbour in the piece's palette colour. The view sets the four link flags and
 * inPath while a path is dragged, and clears them all with clearLinks. falling and bouncing2 mark
 * the drop animation that the view steps toward targetY, which setRest fixes from the tile's
 * resting centre.
 */
package me.pou.app_prem.game.connect2;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.app_prem.App;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;

public class Connect2Tile extends Coin {

    /**
     * Half a board cell, not half the piece, so each link line ends at the cell edge and meets the
     * neighbour's line there.
     */
    private float halfWidth;
    private float halfHeight;
    private Paint linePaint;

    public boolean inPath;
    public boolean upLinked;
    public boolean rightLinked;
    public boolean downLinked;
    public boolean leftLinked;

    public boolean falling;
    public boolean bouncing2;

    public Connect2Tile(CoinFrames pieceManager, int row, int col, float halfWidth, float halfHeight) {
        super(pieceManager, row, col);

        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(App.scaleX * 0.3f);
    }

    @Override
    public void reset() {
        super.reset();
        bouncing2 = false;
        falling = false;
        // The view uses visible as its mark for tiles waiting to be cleared, so a reset tile
        // starts unmarked and at rest.
        visible = false;
        y = targetY;
        clearLinks();
    }

    @Override
    public void setFrame(int frame) {
        super.setFrame(frame);
        // The super constructor may set a frame before the paint exists.
        if (linePaint != null) {
            // Palette colours carry no alpha byte; adding 0xff000000 makes the link lines opaque.
            linePaint.setColor(owner.palette[frameIndex] + 0xff000000);
        }
    }

    public void clearLinks() {
        rightLinked = false;
        leftLinked = false;
        downLinked = false;
        upLinked = false;
        inPath = false;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (upLinked) {
            canvas.drawLine(drawX, drawY, drawX, drawY - halfHeight, linePaint);
        }
        if (rightLinked) {
            canvas.drawLine(drawX, drawY, drawX + halfWidth, drawY, linePaint);
        }
        if (downLinked) {
            canvas.drawLine(drawX, drawY, drawX, drawY + halfHeight, linePaint);
        }
        if (leftLinked) {
            canvas.drawLine(drawX, drawY, drawX - halfWidth, drawY, linePaint);
        }
        // Drawn after the lines so the piece covers the point where they start, at the centre.
        super.drawContent(canvas);
    }

    /**
     * The tile's rest: its piece centred on (x, y) in board units. Falls and bounces end at
     * targetY.
     */
    public void setRest(float x, float y) {
        // super.halfWidth and super.halfHeight are the base class's own sizes, hidden by this
        // class's cell halves; subtracting them offsets the centre by the piece's half size before
        // setPosition.
        setPosition(x - super.halfWidth, y - super.halfHeight);
        targetY = this.y;
    }
}
