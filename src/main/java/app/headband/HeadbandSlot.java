/*
 * Slot showing one owned headband inside a black outline. A tap equips it on both state.headbands
 * and the character, or opens an item dialog when state.size is below 1. onOpen clears the
 * preview, and onClose renders it again on a background thread.
 */
package app.headband;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;

import alvazo.HeadbandEntry;

import ui.ItemDialog;

import graphics.Sprite;

import sound.SoundEffects;

import physics.Character;

public class HeadbandSlot extends Widget
{
	private Sprite sprite;
	private Paint strokePaint;
	private HeadbandEntry headband;
	private Character person;
	private float sw;
	private float sh;
	
	public HeadbandSlot(Screen s, HeadbandEntry c, Character p)
	{
		super(s,215,170);
		headband=c;
		person=p;
		sprite=new Sprite(null);
		strokePaint=new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(scale);
		strokePaint.setColor(Color.BLACK);

		sw=width;
		// The outline is inset by one stroke width, starting at x=scale and ending scale short of
		// the bottom.
		sh=height-scale;
	}

	@Override
	public void draw(Canvas c)
	{
		sprite.draw(c);
		c.drawRect(scale, 0, sw, sh, strokePaint);
	}
	
	@Override
	public void onTouch(float x, float y)
	{
		app.soundController.playSound(SoundEffects.clickSound);
		if(state.size>=1)
		{
			state.headbands.selected=headband;
			person.setHairBand(headband);
			view.clearOverlay();
		}
		else
		{
			view.setOverlay(new ItemDialog(app,state,view,screen));
		}
	}
	
	@Override
	public void onOpen()
	{
		super.onOpen();
		sprite.setBitmap(null);
	}
	
	@Override
	public void onClose()
	{
		super.onClose();
		
		// Rendering runs off the calling thread, so draw may see the sprite before its bitmap and
		// scale are set.
		new Thread()
		{
			@Override
			public void run()
			{
				sprite.setBitmap(headband.getHeadband().renderHeadband(true));
				sprite.setCenter(width/2, height/2);
				// Shrink the preview when it does not fit inside the slot with a margin
				float s;
				if(sprite.width+scale*30>width)
				{
					// The check keeps a 30*scale margin. For example, with scale 1, width 215 and
					// a 200-wide sprite, 230>215, so s=215/230≈0.93.
					s=width/(sprite.width+scale*30);
				}
				else if(sprite.height+scale*30>height)
				{
					s=height/(sprite.height+scale*30);
				}
				else return;
				sprite.setScale(s, s);
				sprite.prepare();		
			}
		}.start();
	}
	
	@Override
	public void update(double d)
	{
	}

}
