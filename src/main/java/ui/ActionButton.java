package ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;

/**
 * Screen tile that acts when touched. It draws only a black outline one scaled unit wide, like
 * the item tiles beside it.
 */
public abstract class ActionButton extends Widget {
	
	private Paint strokePaint;
	private float right, bottom;

	public ActionButton(Screen _screen, float _width, float _height){
		super(_screen, _width, _height);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(scale);
		strokePaint.setColor(Color.BLACK);
		right = width;
		bottom = height - scale;
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		c.drawRect(scale, 0, right, bottom, strokePaint);
	}

}
