/*
 * Shows one owned eyeliner option as a tile: a rectangle in the option's colour with its group's
 * display name drawn on top. Touching the tile plays a click, makes that option both the selected
 * and the worn eyeliner, and closes the overlay.
 */
package app.eyeliner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import veltaza.EyelinerGroup;
import veltaza.EyelinerOption;

import app.overlay.ColorRectItem;
import app.overlay.Screen;

import physics.Character;

import graphics.TextLabel;

import sound.SoundEffects;

public class EyelinerItem extends ColorRectItem {
	
	private EyelinerOption item;
	private Character c;
	private TextLabel name;
	
	public EyelinerItem(Screen screen, EyelinerOption eye, Character character) {
		// The rectangle is 215 by 170 and takes its fill colour from the option's item.
		super(screen, 215, 170,eye.getItem().getColor(),true);
		this.item = eye;
		this.c = character;
		// The item's group is cast to EyelinerGroup, so any other group type throws
		// ClassCastException here.
		name=new TextLabel(((EyelinerGroup)eye.getItem().group).getDisplayName(),25,Color.WHITE,5,Color.BLACK,screen.app.font);
		name.setAlign(Paint.Align.CENTER);
		// The label is centred across the tile and sits 10 scaled units below its vertical middle.
		name.setPosition(width/2.0F, height/2.0F+scale*10.0F);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The label is drawn after the rectangle so the text stays on top of the fill.
		name.draw(canvas);
	}
	
	@Override
	public void onTouch(float x, float y) { 
		app.soundController.playSound(SoundEffects.clickSound);
		// The eyeliners selection and the worn eyeliner are set together, so the shop view shows its
		// remove button the next time it opens.
		this.state.eyeliners.selected=this.item;
		c.limbs.setEyeliner(item);
		view.clearOverlay();
	}

	@Override
	public void update(double delta) {}
}
