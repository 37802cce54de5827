/*
 * Menu tile for one window design that starts with no image and an empty label. showPreview fills
 * in the design's preview bitmap and is called from the design menu's background thread; touching
 * the tile opens the color menu for the design.
 */
package app.window;

import app.overlay.ImageLabelItem;
import app.overlay.Screen;

import me.pou.app_prem.outside.OutsideBackground;

import sound.SoundEffects;

public class WindowDesignButton extends ImageLabelItem {
	private WindowDesign design;
	private OutsideBackground outside;
	
	public WindowDesignButton(Screen screen, WindowDesign design, OutsideBackground outside) {
		super(screen, null, "");
		this.design = design;
		this.outside = outside;
	}
	
	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		view.setOverlay(new WindowColorMenu(app, state, view, screen, design, outside));
	}

	public void showPreview() {
		setImage(design.getPreviewBitmap());
	}
}
