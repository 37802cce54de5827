/*
 * Abstract widget that draws a bitmap sprite and, if asked at construction, a thin black outline
 * around its bounds. The sprite can be swapped later through setImage; touch handling is left to
 * subclasses.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.Sprite;

public abstract class BitmapItem extends Widget {
	
	private boolean outlined;
	protected Sprite image;
	protected Paint strokePaint;
	private float right, bottom;

	public BitmapItem(Screen _screen, int _width, int _height, Bitmap b, boolean _outlined){
		super(_screen, _width, _height);
		image = new Sprite(b);
		outlined = _outlined;
		if(outlined){
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(scale);
			strokePaint.setColor(Color.BLACK);
			// The outline's far edges sit one stroke width inside the widget. They stay zero when
			// not outlined, and draw then skips the rectangle.
			right = width - scale;
			bottom = height - scale;
		}
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		image.draw(c);
		// The outline is drawn after the image so it sits on top. Its rectangle starts at x =
		// scale but y = 0.
		if(outlined)
			c.drawRect(scale, 0, right, bottom, strokePaint);
	}
	
	public void setImage(Bitmap bitmap){
		image.setBitmap(bitmap);
	}

}
