/*
 * Holds one bridge's position, size and lane, and draws it as a filled rectangle 20 * App.scaleX
 * tall at (posX, posY).
 */
package me.pou.app_prem.game.cliffdash;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.app_prem.App;

public class Bridge {
    public float posX;
    public float posY;
    public float width;
    public float height;
    private Paint paint = new Paint();
    /**
     * Index into the caller's lane table that posY was copied from.
     */
    public int surfaceIndex;

    public Bridge() {
        paint.setColor(0xff764500);
        height = App.scaleX * 20;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(posX, posY);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
    }

}
