/*
 * Base tile for screen actions. It does nothing per frame and draws an outline plus a centred
 * label, leaving touches to subclasses.
 */
package ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.TextLabel;

import app.overlay.Screen;
import app.overlay.Widget;

/**
 * Screen tile that acts when touched. It draws a black outline one scaled unit wide, like the
 * item tiles beside it, and its word: "+" (into the shop) unless a subclass sets another.
 */
public abstract class ActionButton extends Widget {
	
	private Paint strokePaint;
	private float right, bottom;
	protected TextLabel label;

	public ActionButton(Screen _screen, float _width, float _height){
		super(_screen, _width, _height);
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		// The stroke width is scale. The outline starts scale in from the left and stops scale
		// short of the bottom.
		strokePaint.setStrokeWidth(scale);
		strokePaint.setColor(Color.BLACK);
		// right and bottom are fixed here, so the outline keeps the size given to the constructor.
		right = width;
		bottom = height - scale;
		// The text may be at most the tile width less 20 scaled units.
		label = new TextLabel("+", 60, Color.WHITE, 6, Color.BLACK, app.font, width - 20 * scale);
		label.setAlign(Paint.Align.CENTER);
		// With CENTER alignment, x is the tile's middle; y is 20 scaled units below its middle.
		label.setPosition(width / 2, height / 2 + 20 * scale);
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		c.drawRect(scale, 0, right, bottom, strokePaint);
		label.draw(c);
	}

}
