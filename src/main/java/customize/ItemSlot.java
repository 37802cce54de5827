/*
 * A 215-by-215 slot for one owned necklace that draws a character preview, the necklace on top and
 * a black outline. Tapping equips the necklace and closes the menu when state.size is at least 1;
 * otherwise it shows an item dialog.
 */
package customize;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;

import daltavan.DaltavanItem;
import daltavan.DaltavanSelection;

import ui.ItemDialog;

import physics.Character;

import graphics.Sprite;

import sound.SoundEffects;

public class ItemSlot extends Widget {
	private DaltavanSelection item;
	private Character pou;
	private Sprite itemSprite, overlaySprite;
	private Paint outlinePaint;
	private float right, bottom;

	public ItemSlot(Screen screen, DaltavanSelection item, Character pou) {
		super(screen, 215, 215);

		this.item = item;
		this.pou = pou;
		// Both sprites start without a bitmap until drawPreview supplies one from the menu's
		// preview thread.
		this.itemSprite = new Sprite(null);
		this.overlaySprite = new Sprite(null);
		overlaySprite.centerPivot();
		this.outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(scale);
		outlinePaint.setColor(Color.BLACK);
		
		right = width;
		bottom = height - scale;
	}

	@Override
	public void draw(Canvas c) {
		itemSprite.draw(c);
		overlaySprite.draw(c);
		c.drawRect(scale, 0, right, bottom, outlinePaint);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		if(state.size >= 1) {
			state.necklaces.selected = item;
			pou.setNecklace(item);
			view.clearOverlay();
		} else {
			view.setOverlay(new ItemDialog(app, state, view, screen));
		}
	}

	@Override
	public void update(double elapsed) {}
	
	public void drawPreview(Bitmap bitmap, float scale) {
		DaltavanItem itemData = item.getItem();
		itemSprite.setBitmap(bitmap);
		itemSprite.setCenter(width / 2, height / 2);
		overlaySprite.setBitmap(itemData.getBitmap(scale));
		// The necklace offset is scaled by both the widget scale and the preview scale; for
		// example, offset 10 with scale 2 and preview 0.5 moves it 10 pixels. x also subtracts the
		// centred pivot.
		overlaySprite.setPosition(itemSprite.x - overlaySprite.pivotX + itemData.getOffsetX() * this.scale * scale,
			itemSprite.y + itemData.getOffsetY() * this.scale * scale);
	}
}
