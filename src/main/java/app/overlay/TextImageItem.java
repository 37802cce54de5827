/*
 * Abstract row widget with an outlined text label on the left and an image centred near the right
 * edge, plus an optional one-unit outline. setImage re-places the image for its new size; setText
 * changes only the text.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.Sprite;
import graphics.TextLabel;

public abstract class TextImageItem extends Widget {
	
	protected boolean outlined;
	protected Sprite image;
	protected TextLabel label;
	protected Paint strokePaint;
	private float right, bottom;

	public TextImageItem(Screen _screen, int _width, int _height, String text, Bitmap b, boolean _outlined){
		super(_screen, _width, _height);
		// The label may use the full width minus 105 scaled units, which leaves room for the
		// image.
		label = new TextLabel(text, 45, Color.WHITE, 6, Color.BLACK, app.font, width - 105*scale);
		// The baseline sits 15 scaled units below the vertical middle.
		label.setPosition(15*scale, height/2 + 15*scale);
		image = new Sprite(null);
		image.centerPivot();
		setImage(b);
		outlined = _outlined;
		// Unlike the other outlined widgets, no colour is set here, so Paint's default colour is
		// used.
		if(outlined){
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(scale);
			right = width - scale;
			bottom = height - scale;
		}
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		image.draw(c);
		label.draw(c);
		if(outlined)
			c.drawRect(scale, scale, right, bottom, strokePaint);
	}
	
	public void setImage(Bitmap bitmap){
		image.setBitmap(bitmap);
		// The centre is put at width - 15*scale - image.width. With scale 1, width 440 and a
		// 60-wide image it is 365, so the image spans 335 to 395.
		image.setCenter(width - 15*scale - image.width, height/2);
	}
	
	public void setText(String text){
		label.setText(text);
	}

}
