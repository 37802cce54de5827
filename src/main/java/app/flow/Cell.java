/*
 * A square board widget holding a piece value in color, where 0 means empty and any other value is
 * matched against player indices by FlowGame. It paints a fill rectangle, a black outline and an
 * optional icon. Taps on cells that are not fixed play a click and are passed to
 * FlowGame.onCellTap. setState and highlight change the cell for now, and reset puts back the
 * values given to the constructor.
 */
package app.flow;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.Widget;
import graphics.Sprite;
import sound.SoundEffects;

public class Cell extends Widget {

	public int row;
	public int col;
	public int color;
	/**
	 * Scratch flags for FlowGame's line search, one per direction, so a cell joins at most one run
	 * in each direction; markGroups clears them before each scan.
	 */
	public boolean visitedAntiDiagonal;
	public boolean visitedDiagonal;
	public boolean visitedColumn;
	public boolean visitedRow;

	private Sprite icon;
	private Sprite initialIcon;
	private Paint borderPaint;
	private Paint fillPaint;
	private float borderLeft;
	private float borderTop;
	private float borderRight;
	private float borderBottom;
	private int baseColor;
	private int initialColor;
	private boolean fixed;

	/**
	 * fixed is true for every cell when the screen was built locked, which makes the whole board
	 * ignore taps.
	 */
	public Cell(Screen screen, int size, int r, int rows, int c, int cols, int color, int baseColor, Sprite icon, boolean fixed) {
		super(screen, size, size);
		row = r;
		col = c;
		this.initialColor = color;
		this.color = color;
		this.baseColor = baseColor;
		this.initialIcon = icon;
		this.icon = icon;
		this.fixed = fixed;
		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(scale);
		borderPaint.setColor(0xff000000);
		
		// The first row and column start one stroke width outside the cell, and the other cells
		// end one stroke short on the right and bottom so neighbouring outlines don't overlap;
		// e.g. width 60 and scale 2 gives 0..58 for a middle column and 0..60 for the last one.
		borderLeft = c == 0 ? -scale : 0;
		borderTop = r == 0 ? -scale : 0;
		borderRight = width - (c == cols - 1 ? 0 : scale);
		borderBottom = height - (r == rows - 1 ? 0 : scale);
		
		fillPaint = new Paint();
		fillPaint.setColor(baseColor);
	}

	@Override public void draw(Canvas canvas) {
		canvas.drawRect(borderLeft, borderTop, borderRight, borderBottom, fillPaint);
		canvas.drawRect(borderLeft, borderTop, borderRight, borderBottom, borderPaint);
		if (icon != null) icon.draw(canvas);
	}

	@Override public void onTouch(float x, float y) {
		if (fixed) return;
		app.soundController.playSound(SoundEffects.clickSound);
		((FlowGame)screen).onCellTap(this);
	}

	@Override public void update(double delta) {}

	public void highlight() {
		// Stays until the next reset or setState, both of which overwrite the fill colour.
		fillPaint.setColor(0x6600ff00);
	}

	/**
	 * Throws away any piece placed with setState, because initialColor and initialIcon only change
	 * in the constructor.
	 */
	public void reset() {
		this.color = initialColor;
		this.icon = initialIcon;
		fillPaint.setColor(baseColor);
	}

	public void setState(int color, int baseColor, Sprite icon) {
		this.color = color;
		this.icon = icon;
		fillPaint.setColor(baseColor);
	}

}
