/*
 * Abstract square widget that shows a centred image with a centred outlined text label under it.
 * setImage and setText change either part after construction.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.Sprite;
import graphics.TextLabel;

public abstract class ImageLabelItem extends Widget {
	
	protected Sprite image;
	protected TextLabel label;

	public ImageLabelItem(Screen _screen, Bitmap b, String text){
		// Fixed 143 by 143 base size, which the Widget constructor multiplies by scale.
		super(_screen, 143, 143);
		image = new Sprite(null).centerPivot();
		setImage(b);
		// The label's maximum width equals the widget width, 143*scale.
		label = new TextLabel(text, 30, Color.WHITE, 6, Color.BLACK, _screen.app.font, 143*scale);
		label.setPosition(width/2, 130*scale);
		label.setAlign(Paint.Align.CENTER);
	}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas c){
		image.draw(c);
		label.draw(c);
	}
	
	public void setImage(Bitmap bitmap){
		image.setBitmap(bitmap);
		// Re-centring after each bitmap change keeps an image of any size centred at x = width/2,
		// 60 scaled units from the top.
		image.setCenter(width/2, 60*scale);
	}
	
	public void setText(String text){
		label.setText(text);
	}

}
