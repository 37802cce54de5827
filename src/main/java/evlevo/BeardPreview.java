/*
 * Tile that shows one owned beard item and equips it on touch. EvlevoScreen builds it with an
 * empty sprite and later calls fitToView, which loads the Beard bitmap and scales it into the
 * tile. Until then, draw paints only the frame. A touch equips the item when state.size is at
 * least 1, and otherwise opens an ItemDialog.
 */
package evlevo;

import android.graphics.Canvas;
import android.graphics.Paint;

import graphics.Sprite;
import ui.ItemDialog;
import app.overlay.Screen;
import app.overlay.Widget;
import app.shop.PurchasableItem;
import calratia.Beard;
import physics.Character;
import sound.SoundEffects;

public class BeardPreview extends Widget {
	
	private PurchasableItem bead;
	private Character player;
	
	private Sprite picture;
	private Paint outline;
	
	public BeardPreview(Screen parent, PurchasableItem bead, Character player) {
		super(parent, 215, 170);
		
		this.bead = bead;
		this.player = player;
		
		picture = new Sprite(null);
		
		outline = new Paint();
		outline.setStyle(Paint.Style.STROKE);
		// The frame is one scale unit wide, and draw insets it by scale on every side so the
		// stroke stays inside the tile.
		outline.setStrokeWidth(scale);
	}

	@Override
	public void draw(Canvas g) {
		picture.draw(g);
		g.drawRect(scale, scale, width - scale, height - scale, outline);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		// With state.size below 1 nothing is equipped, and the dialog replaces this screen
		// instead.
		if(state.size >= 1) {
			// The stored selection and the character's beard are set together so the saved choice
			// matches what is drawn.
			state.beards.selected = bead;
			player.setBeard(bead);
			view.clearOverlay();
		}else {
			view.setOverlay(new ItemDialog(app, state, view, screen));
		}
	}

	@Override
	public void update(double dt) {
		
	}
	
	/**
	 * Runs on the background thread started by EvlevoScreen once the Beard bitmap can be read.
	 */
	public void fitToView() {
		picture.setBitmap(((Beard) bead.gameState).getBitmap());
		picture.setCenter(width / 2, height / 2);

		// Shrink the picture so it fits inside the slot with a margin
		if((picture.width + 30 * scale > width) || (picture.height + 30 * scale > height)) {
			// Example at scale 1 in a 215 by 170 tile: a 245 by 100 picture needs 275 wide, so
			// ratio is 215 / 275, about 0.78. Whenever width overflows, the width ratio is used,
			// whether or not height overflows too.
			float ratio = picture.width + 30 * scale > width ? width / (picture.width + 30 * scale) : height / (picture.height + 30 * scale);

			picture.setScale(ratio, ratio);
			picture.prepare();
		}
	}

}
