/*
 * Fills a width × height rectangle at (offsetX, offsetY) with a repeating bitmap shader, or a
 * solid color when there is no bitmap. Non-tiled instances build the shader once in setBitmap.
 * Tiled ones get their shader only from setScrollX and rebuild it on each scroll.
 */
package me.pou.app_prem.game;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class TiledBackground {
    private Bitmap bitmap;
    private Paint paint;
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    private float tileWidth;
    private boolean tiled;

    public TiledBackground(Bitmap bitmap, boolean tiled) {
        this.tiled = tiled;
        paint = new Paint();
        setBitmap(bitmap);
    }

    private void updateShader() {
        if(bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if(tiled) {
                Matrix m = new Matrix();
                // Shifts the pattern by the scroll remainder within one tile; tileWidth 64 and
                // offsetX 100 give −36.
                m.setTranslate(-offsetX % tileWidth, 0);
                shader.setLocalMatrix(m);
            }
            paint.setShader(shader);
        }
        else paint.setColor(0xFFFFD400);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.drawRect(0, 0, width, height, paint);
        canvas.restore();
    }

    public void setBitmap(Bitmap image) {
        bitmap = image;
        if(bitmap != null) {
            tileWidth = bitmap.getWidth();
            // Height follows the bitmap; width is left for the caller to set.
            height = bitmap.getHeight();
            if(!tiled) updateShader();
        }
    }

    public void setScrollX(float x) {
        offsetX = x;
        if(tiled) updateShader();//update pos
    }
}
