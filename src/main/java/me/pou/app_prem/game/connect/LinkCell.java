/*
 * Grid cell drawn as a coin whose frame index is its colour. It keeps two sets of four direction
 * flags: the shown links, which drawContent paints as thick strokes from the centre to each edge,
 * and the pending links, which hold the committed path. ConnectView sets the shown flags while
 * dragging and copies them with savePendingLinks on release; hasLink reads only the pending set.
 */
package me.pou.app_prem.game.connect;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.app_prem.App;
import me.pou.app_prem.game.Coin;
import me.pou.app_prem.game.CoinFrames;

public class LinkCell extends Coin
{
    private Paint linkPaint;
    private Paint highlightPaint;
    private Paint gridPaint;
    /**
     * Shown flags drive drawing; pending flags hold the last committed path and are what hasLink
     * checks.
     */
    public boolean leftLinkPending, rightLinkPending, upLinkPending, downLinkPending, leftLink, rightLink, upLink, downLink;
    private boolean highlighted2;
    private float gridY;
    private float gridLength;
    private float gridEndY;
    private float gridBottom;

    public LinkCell(CoinFrames board, int row, int col)
    {
        super(board, row, col);

        linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linkPaint.setStyle(Paint.Style.STROKE);
        linkPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounded strokes 0.7 of the cell width let segments from neighbouring cells meet as one
        // band.
        linkPaint.setStrokeWidth(width*0.7f);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0xff666666);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        // Offset that places the square cell area inside a possibly taller cell.
        gridY = halfHeight - halfWidth;
        gridLength = 10 * App.scaleX;
        gridEndY = gridY + gridLength;

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridBottom = gridY + width;
    }

    @Override
    public void reset()
    {
        super.reset();

        upLink = rightLink = downLink = leftLink = false;
        upLinkPending = rightLinkPending = downLinkPending = leftLinkPending = false;
        highlighted2 = false;
    }
    @Override
    public void setFrame(int i)
    {
        super.setFrame(i);
        // The super constructor may set a frame before this paint exists
        if (linkPaint != null)
        {
            // Palette colours carry no alpha byte; subtracting 0x01000000 makes the link opaque.
            linkPaint.setColor(owner.palette[i] - 0x01000000);
        }
    }

    public void setHighlight()
    {
        highlightPaint.setColor(owner.palette[frameIndex] + 0x66000000);
        highlighted2 = true;
    }
    public boolean hasLink() {
        return upLinkPending || downLinkPending || leftLinkPending || rightLinkPending;
    }

    public void savePendingLinks()
    {
        upLinkPending = upLink;
        rightLinkPending = rightLink;
        downLinkPending = downLink;
        leftLinkPending = leftLink;
    }
    public void clearHighlight()
    {
        highlighted2 = false;
    }
    @Override
    public void drawContent(Canvas c)
    {
        // Unhighlighted cells show a small L-shaped tick, gridLength long each way, at the
        // top-left of their square.
        if (!highlighted2)
        {
            c.drawLine(0, gridY, gridLength, gridY, gridPaint);
            c.drawLine(0, gridY, 0, gridEndY, gridPaint);
        }
        if (upLink)
        {
            c.drawLine(halfWidth, halfHeight, halfWidth, 0, linkPaint);
        }
        if (rightLink)
        {
            c.drawLine(halfWidth, halfHeight, width, halfHeight, linkPaint);
        }
        if (downLink)
        {
            c.drawLine(halfWidth, halfHeight, halfWidth, height, linkPaint);
        }
        if (leftLink)
        {
            c.drawLine(halfWidth, halfHeight, 0, halfHeight, linkPaint);
        }

        // Only hidden cells, the path ends, draw the coin image.
        if (hidden)
        {
            super.drawContent(c);
        }
    }
}
