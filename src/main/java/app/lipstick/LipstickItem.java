/*
 * Shop tile filled with one lipstick's colour and captioned with its label. Touching it makes that
 * lipstick the selected one, outlines the character's face with it and closes the overlay.
 */
package app.lipstick;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import graphics.TextLabel;
import app.overlay.ColorRectItem;
import app.overlay.Screen;

import physics.Character;

import sound.SoundEffects;

public class LipstickItem extends ColorRectItem {

	/**
	 * Fully qualified because it shares its simple name with this class; it is the catalogue entry
	 * whose colour and label the tile shows.
	 */
	private app.lanvidex.LipstickItem lipstick;
	private TextLabel label;
	private Character character;

	public LipstickItem(Screen screen, app.lanvidex.LipstickItem lipstick, Character character) {
		super(screen, 215, 170, lipstick.getColor(), true);
		this.lipstick = lipstick;
		this.character = character;
		label = new TextLabel(lipstick.getLabel(screen.app), 25f, 0xFFFFFFFF, 5f, Color.BLACK, screen.app.font);
		label.setAlign(Paint.Align.CENTER);
		// With CENTER alignment x is the middle of the text, so the label is centred across the
		// tile and 10 scaled units below its middle.
		label.setPosition(width / 2f, height / 2f + 10 * scale);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		label.draw(canvas);
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		state.lipsticks.selected = lipstick;
		character.faceView.setOutline(lipstick);
		view.clearOverlay();
	}

	@Override
	public void update(double delta) {
	}
}
