/*
 * Base for screen buttons that draw a white, black-edged text label across the button and, when
 * asked, a frame one scaled unit wide. Subclasses supply the touch behaviour. Nothing animates, so
 * update does nothing.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.TextLabel;

/**
 * Screen item showing a centred label, optionally outlined one scaled unit wide.
 */
public abstract class TextButton extends Widget {
	
	protected TextLabel label;
	private boolean outlined;
	private Paint strokePaint;
	private float right, bottom;

	public TextButton(Screen _screen, float _width, float _height, String text, boolean _outlined){
		super(_screen, _width, _height);
		// The label keeps 15 scaled units clear on each side.
		label = new TextLabel(text, 45, Color.WHITE, 6, Color.BLACK, app.font, width - 30*scale);
		label.setAlign(Paint.Align.CENTER);
		// Align.CENTER makes x the label's middle, and y sits 15 scaled units below the button's
		// middle.
		label.setPosition(width/2, height/2 + 15*scale);
		outlined = _outlined;
		if(outlined){
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(scale);
			// The frame's far edges are worked out once here; they are set and read only when
			// outlined.
			right = width - scale;
			bottom = height - scale;
		}
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		label.draw(c);
		if(outlined)
			c.drawRect(scale, scale, right, bottom, strokePaint);
	}

}
