/*
 * One row showing the first eight colours of a palette set as equal vertical bands. Touching it
 * makes that set the game colours, runs Palette.listener, then returns to the parent screen or
 * closes the overlay.
 */
package colors;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.Popup;
import app.overlay.Screen;
import app.overlay.Widget;
import app.settings.SettingsMenu;
import callback.Callback;
import me.pou.app_prem.App;
import me.pou.app_prem.game.Palette;
import sound.SoundEffects;

public class ColorSwatch extends Widget {
	
	private Paint paints[];
	private int colorCount;
	private float cellWidth;
	private int colorSet;

	public ColorSwatch(Screen screen, int colorSet) {
		super(screen, 440f, 100f);
		
		this.colorSet = colorSet;
		colorCount = 8;
		
		int colors[] = Palette.getColors(colorSet);
		
		paints = new Paint[colorCount];
		
		for(int i = 0; i < colorCount; i++) {
			Paint paint = new Paint();
			// Adding 0xFF000000 makes a zero-alpha palette value opaque.
			paint.setColor(colors[i]+0xFF000000);
			paints[i] = paint;
		}
		
		// Band width is the widget width divided by eight; a width of 440 gives bands of 55.
		cellWidth = this.width/colorCount;
	}
	
	@Override
	public void update(double dt) {
		
	}

	@Override
	public void draw(Canvas canvas) {
		for(int i = 0; i < colorCount; i++) {
			canvas.drawRect(i*cellWidth, 0, i*cellWidth+cellWidth, this.height, paints[i]);
		}
	}

	@Override
	public void onTouch(float x, float y) {
		App app = this.app;
		app.soundController.playSound(SoundEffects.clickSound);
		
		app.gameColors = colorSet;
		
		Callback listener = Palette.listener;
		
		// The listener is optional; when it is null, only the stored gameColors value changes.
		if (listener != null) {
			listener.run();
		}
		
		Popup parent = screen.parent;
		
		if (parent != null) {
			view.setOverlay(parent);
			
			// A SettingsMenu parent also has replaceLast called after it is shown again.
			if (parent instanceof SettingsMenu) {
				((SettingsMenu)parent).replaceLast();
			}
		} else {
			view.clearOverlay();
		}
	}
}
