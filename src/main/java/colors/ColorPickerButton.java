/*
 * Settings button that draws the current game colour set as a three by three grid beside its label
 * and opens ColorPickerScreen when touched. The paints are filled only once, from app.gameColors,
 * when the button is constructed.
 */
package colors;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Screen;
import app.overlay.TextImageItem;
import me.pou.app_prem.App;
import me.pou.app_prem.R;
import me.pou.app_prem.game.Palette;
import sound.SoundEffects;

public class ColorPickerButton extends TextImageItem {
	
	private int colorCount = 9;
	private Paint paints[];
	private float startX;
	private float startY;
	private float cellSize;

	public ColorPickerButton(Screen screen) {
		super(screen, 440, 100, App.getStringRes(R.string.game_colors), null, true);
		
		paints = new Paint[colorCount];
		
		for (int i = 0; i < colorCount; i++) {
			Paint paint = new Paint();
			paints[i] = paint;
		}
		
		// The grid starts 69 scaled units from the right edge; three 18-unit cells take 54,
		// leaving 15 as a margin.
		startX = this.width-69*this.scale;
		startY = 23*this.scale;
		
		cellSize = 18f*this.scale;
		
		loadColors();
	}
	
	private void loadColors() {
		// Palette.getColors must return at least nine values here. Adding 0xFF000000 makes a
		// zero-alpha value opaque, for example 0x336699 becomes 0xFF336699.
		int colors[] = Palette.getColors(app.gameColors);
		
		for(int i = 0; i < colorCount; i++) {
			paints[i].setColor(colors[i]+0xFF000000);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		float startPosX = startX;
		float startPosY = startY;
		
		// 3x3 grid: wrap to the next row after the third and sixth cell
		for(int i = 0; i < colorCount; i++) {
			// Cell 3 starts back at startX one cellSize lower, and cell 6 one row below that.
			canvas.drawRect(startPosX, startPosY, startPosX+cellSize, startPosY+cellSize, paints[i]);
			
			if (i == 2 || i == 5) {
				startPosX = startX;
				startPosY += cellSize;
			} else {
				startPosX += cellSize;
			}
		}
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new ColorPickerScreen(app, state, view, screen));
	}
}
