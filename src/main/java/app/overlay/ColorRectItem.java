/*
 * Abstract widget that fills its whole area with one colour and can add a black outline one scale
 * unit wide. Subclasses supply touch handling.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class ColorRectItem extends Widget {
	
	private boolean outlined;
	private Paint fillPaint;
	private Paint strokePaint;
	private float right, bottom;

	public ColorRectItem(Screen _screen, int _width, int _height, int fillColor, boolean _outlined){
		super(_screen, _width, _height);
		
		fillPaint = new Paint();
		fillPaint.setColor(fillColor);
		outlined = _outlined;
		if(outlined){
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(scale);
			strokePaint.setColor(Color.BLACK);
			// With scale 2 and width 880, right is 878, one stroke width inside the edge. Without
			// an outline these fields are never read.
			right = width - scale;
			bottom = height - scale;
		}
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		// The fill covers the full scaled size first so the outline drawn next stays visible on
		// top of it.
		c.drawRect(0, 0, width, height, fillPaint);
		if(outlined)
			c.drawRect(scale, 0, right, bottom, strokePaint);
	}

}
