/*
 * A flow-game board where a tap drops the current player's colour into the lowest empty cell of
 * the tapped column. It then marks groups to decide whether the puzzle is solved, and plays a
 * sound on success.
 */
package minigame;

import app.flow.Cell;
import app.flow.FlowGame;
import app.overlay.Popup;
import app.state.GameState;

import app.game.GameEntry;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import sound.SoundEffects;

public class FourPousMode extends FlowGame {
	public FourPousMode(final App app, final GameState state, final AppView view, Popup parent, GameEntry host) {
		super(app, state, view, parent, "Four Pous", 6, 7, 4, 30, host);
	}

	@Override
	public void onCellTap(Cell cell) {
		if(locked)
			return;

		resetCells();
		// find the lowest empty cell in the tapped column
		Cell emptyCell = null;
		// Cells are stored row by row, so index col + y * cols walks the column from the bottom
		// row up; colour 0 means empty.
		for(int y = rows - 1; y >= 0; y--) {
			Cell selectedCell = cells[cell.col + y * cols];
			if(selectedCell.color == 0) {
				emptyCell = selectedCell;
				break;
			}
		}

		if(emptyCell != null) {
			emptyCell.highlight();
			emptyCell.setState(level.playerIndex, colors[level.playerIndex], checkIcon);

			solved = markGroups();
			if(solved)
				app.soundController.playSound(SoundEffects.successSound);

			checkVisible = true;
			nextButton.setBlinking(true);
		} else {
			// A full column places nothing and hides the check mark.
			checkVisible = false;
			nextButton.setBlinking(false);
		}
	}
}
