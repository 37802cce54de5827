/*
 * One cell of a 9x9 sudoku board. It holds up to nine labels indexed by value - 1: an empty cell
 * that gets a value shows it large and centered, and further values turn the cell into small
 * pencil marks in a 3x3 layout. setValue and removeCandidate keep the flags in line with the label
 * count: valueKnown holds exactly when one label is present. reset must be called before any other
 * method, because it allocates the label array. The selection rectangle's paint color is derived
 * from the error and highlight flags and from the owner's palette.
 */
package me.pou.app_prem.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.game.CoinFrames;

public class SudokuCell {
	private CoinFrames owner;
	public int row;
	public int col;
	
	public boolean given;
	public boolean selected;
	public boolean valueKnown;
	public boolean error;
	public boolean highlighted;
	
	private float x, y;
	private float cellWidth;
	private float cellHeight;
	private RectF bounds;
	private boolean visible;
	/**
	 * Number of equal known values among this cell's row, column and box peers; the game view
	 * keeps it up to date.
	 */
	public int peerCount;

	private TextLabel[] labels;
	private Paint paint;

	public SudokuCell(CoinFrames owner, int row, int col, float cellWidth, float cellHeight, RectF bounds) {
		this.owner = owner;
		this.row = row;
		this.col = col;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.bounds = bounds;
		paint = new Paint();
	}
	
	/**
	 * The removeOthers parameter here means small candidate layout. Values 1, 4 and 7 go left, 3,
	 * 6 and 9 go right, and 1 to 3 go to the top, 7 to 9 to the bottom. For example, value 6 lands
	 * at (0.3 * cellWidth, 5 * scaleX).
	 */
	private void layoutLabel(TextLabel label, int value, boolean removeOthers) {
		label.setTextSize(removeOthers ? 14 : 38);
		float xpos = 0;
		float ypos = 0;
		if (removeOthers) {
			switch (value) {
			case 1:
			case 4:
			case 7:
				xpos = -cellWidth * 0.3f;
				break;
			case 3:
			case 6:
			case 9:
				xpos = cellWidth * 0.3f;
				break;
			}
			if (value < 4)
				ypos = -cellHeight * 0.3f;
			else if (value >= 7)
				ypos = cellHeight * 0.3f;
			label.setPosition(xpos, ypos + 5 * App.scaleX);
		}
		else {
			label.setPosition(xpos, ypos + 15 * App.scaleX);
		}
	}

	public void setValue(int value, boolean selected) {
		// The cell becomes a known value only if it had no labels before this call.
		boolean removeOthers = countCandidates() == 0;
		// correct position of previous label
		if (countCandidates() == 1) {
			int singleCandidate = getSingleCandidate();
			layoutLabel(labels[singleCandidate - 1], singleCandidate, true);
		}

		// create label and add to table
		TextLabel label = new TextLabel(value + "", 36f, -1, given ? 8 : 3, Color.BLACK, App.getGameTypeface());
		label.setAlign(Paint.Align.CENTER);
		layoutLabel(label, value, !removeOthers);
		labels[value - 1] = label;
		
		// set flags
		if (removeOthers) {
			valueKnown = true;
			// visible is only raised here; in the other branch the cell already had labels and so
			// was visible.
			visible = true;
		} else {
			valueKnown = false;
		}
		if (valueKnown)
			updateColor(value);
		// Only a freshly known value can start selected; a second candidate clears the selection.
		this.selected = selected && removeOthers;
	}

	public void setPosition(float x, float y) {
		// Coordinates are truncated to whole numbers; they mark the cell center that draw
		// translates to.
		this.x = (int) x;
		this.y = (int) y;
	}

	public void draw(Canvas canvas) {
		if (visible) {
			canvas.save();
			canvas.translate(x, y);
			if (selected) {
				// bounds is centered on the origin, so the rectangle covers the cell around its
				// translated center.
				canvas.drawRect(bounds, paint);
			}
			for (int i = 0; i < 9; i++) {
				if (labels[i] != null) {
					labels[i].draw(canvas);
				}
			}
			canvas.restore();
		}
	}
	
	public int countCandidates() {
		int count = 0;
		for (int i = 0; i < 9; i++) {
			if (labels[i] != null)
				count++;
		}
		return count;
	}
	
	public int getSingleCandidate() {
		for (int i = 0; i < 9; i++) {
			if (labels[i] != null) {
				return i + 1;
			}
		}
		return 0;
	}
	
	public boolean hasCandidate(int value) {
		return labels[value - 1] != null;
	}
	
	public boolean hasOnlyOneCandidate() {
		// Returns early as soon as a second label is found, instead of counting all nine.
		boolean hasCandidate = false;
		for (int i = 0; i < 9; i++) {
			if (labels[i] != null) {
				if (hasCandidate)
					return false;
				hasCandidate = true;
			}
		}
		return hasCandidate;
	}

	public void removeCandidate(int value) {
		// delete label
		labels[value - 1] = null;

		// When exactly one label is left, it grows back to the large centered layout and takes the
		// value's color.
		int count = countCandidates();
		if (count == 1) {
			int singleCandidate = getSingleCandidate();
			layoutLabel(labels[singleCandidate - 1], singleCandidate, false);
			updateColor(singleCandidate);
		}
		
		// set flags
		selected = false;
		// With zero labels left the cell is hidden; with one it counts as known again.
		visible = count > 0;
		valueKnown = count == 1;
	}

	public void reset(boolean given) {
		this.given = given;
		highlighted = error = selected = valueKnown = visible = false;
		peerCount = 0;
		labels = new TextLabel[9];
		// Every flag is false here, so the paint is reset to the plain grey.
		updateColor(0);
	}
	
	public void setError(boolean error) {
		this.error = error;
		// The color only matters for known values, so candidate cells skip the recolor.
		if (valueKnown)
			updateColor(0);
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		if (valueKnown)
			updateColor(0);
	}

	public void updateColor(int value) {
		// Callers pass 0 to mean the cell's current value; error takes precedence over highlight,
		// and the grey is used when neither flag is set.
		if (value == 0 && !error && highlighted) {
			value = getSingleCandidate();
		}
		paint.setColor(error ? Color.RED : highlighted ? owner.palette[value - 1] - 0x1000000 : 0xffaaaaaa);
	}
}
