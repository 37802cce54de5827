/*
 * Rectangle with public position and size, drawn by translating to (x, y) and filling it with a
 * shared Paint, so a tiled shader stays anchored to the platform as it moves.
 */
package me.pou.app_prem.game.cliffjump;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Platform
{
    public Platform(Paint paint)
    {
        this.paint = paint;
    }

    public float x, y, width, height;

    private Paint paint;

    public void draw(Canvas canvas)
    {
        canvas.save();
        canvas.translate(x, y);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
    }
}
