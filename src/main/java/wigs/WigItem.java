/*
 * Tile for one owned wig: it outlines a box, renders the wig preview into a sprite on a background
 * thread and scales it to fit, and a touch either puts the wig on the character or opens an item
 * dialog.
 */
package wigs;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import app.wig.WigItemRef;

import ui.ItemDialog;

import physics.Character;

import graphics.Sprite;

import sound.SoundEffects;

public class WigItem extends Widget
{
	private WigItemRef wig;
	private Character profile;
	private Sprite container;
	private Paint paint;
	private float right, bottom;
	public WigItem(Screen s, WigItemRef w, Character p)
	{
		super(s, 215, 170);
		wig = w;
		profile = p;
		container = new Sprite(null);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE); 
		paint.setStrokeWidth(scale);
		paint.setColor(Color.BLACK);
		right = width;
		// The outline runs from scale to the full width and down to height minus scale, with a
		// stroke one scale wide.
		bottom = height - scale;
	}
	
	@Override
	public void draw(Canvas canvas) {
		container.draw(canvas);
		canvas.drawRect(scale, 0, right, bottom, paint);
	}
	
	@Override
	public void onOpen()
	{
		super.onOpen();
		// The preview is dropped here and rendered again in onClose.
		container.setBitmap(null);
	}
	
	@Override
	public void update(double n) {}

	@Override
	public void onTouch(float x, float y) 
	{
		//Put this wig on if allowed
		app.soundController.playSound(SoundEffects.clickSound);
		// With state.size of 1 or more, the wig becomes the selected one and goes on the
		// character; otherwise only the dialog opens and the selection is unchanged.
		if (state.size >= 1)
		{
			state.wigs.selected = wig;
			profile.setWig(wig);
			view.clearOverlay();
		}
		else
		{
			//Open modal dialog window.
			view.setOverlay(new ItemDialog(app, state, view, screen));
		}
	}
	
	@Override
	public void onClose()
	{
		super.onClose();
		//Render the wig in the background and shrink it to fit the box
		new Thread()
		{
			@Override
			public void run()
			{
				container.setBitmap(wig.getWig().getPreviewBitmap(true));
				
				container.setCenter(width/2, height/2);
				// Fits the preview with a 30*scale margin, checking width before height and
				// applying only one factor; e.g. a width of 215 with a 200-wide preview at scale 1
				// gives 215/230, about 0.93.
				if (container.width + 30*scale > width)
				{
					float s = width/(container.width + 30*scale);
					container.setScale(s, s);
					container.prepare();
				}
				else if (container.height + 30*scale > height)
				{
					float s = height/(container.height + 30*scale);
					container.setScale(s, s);
					container.prepare();
				}
			}
		}.start();
	}
}
