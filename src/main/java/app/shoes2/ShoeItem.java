/*
 * A 143×143 tile for one owned shoe item, drawn as its icon inside a one-unit border. Touching it
 * selects the item in the game state, puts it on the character and closes the overlay. The icon
 * starts empty until refreshIcon renders it and scales it down to fit.
 */
package app.shoes2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import app.shoes.ShoeSlot;

import physics.Character;

import graphics.Sprite;

import sound.SoundEffects;

public class ShoeItem extends Widget 
{
	private Character shoe;
	private ShoeSlot item;
	private Sprite icon;
	private Paint borderPaint;

	public ShoeItem(Screen screen, ShoeSlot item, Character shoe) 
	{
		super(screen, 143, 143);
		
		this.item = item;
		this.shoe = shoe;
		
		icon = new Sprite(null);
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
	}

	@Override
	public void update(double dt) 
	{
		
	}

	@Override
	public void draw(Canvas canvas) 
	{
		icon.draw(canvas);
		canvas.drawRect(scale, scale, width - scale, height - scale, borderPaint);
	}

	@Override
	public void onTouch(float x, float y) 
	{
		app.soundController.playSound(SoundEffects.clickSound);
		state.shoes.selected = item;
		shoe.setShoes(item);
		view.clearOverlay();
	}
	
	public void refreshIcon() {
		icon.setBitmap(((app.shoes.ShoeItem) item.gameState).renderIcon());
		icon.setCenter(width / 2, height / 2);
		
		// shrink the icon so it fits the slot with a margin, checking the width first
		float size;
		float extent;
		if (icon.width + 30 * scale > width) {
			size = width;
			extent = icon.width;
		}
		else if (icon.height + 30 * scale > height) {
			size = height;
			extent = icon.height;
		}
		else {
			return;
		}
		
		// Example: at scale 1 an icon 150 wide in a 143 slot gets 143/(150+30) ≈ 0.79. Only one
		// axis is used; height is checked only when the width already fits.
		float scale = size / (extent + 30 * this.scale);
		icon.setScale(scale, scale);
		icon.prepare();
	}
}
