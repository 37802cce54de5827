/*
 * Shows a freshly captured photo that has not been saved yet. The constructor hands the bitmap to
 * the inherited photo page with a timestamped file name and saved set to false, so the button
 * starts as save. It adds a centred title label that is drawn over the page and placed during
 * layout.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.state.GameState;
import graphics.TextLabel;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;

public class NewPhotoView extends PhotoPage {

	private TextLabel label;
	
	public NewPhotoView(App app, GameState gameState, AppView view, Bitmap bitmap) {
		super(app, gameState, view);
		
		setPhoto(bitmap, "Pou_" + System.currentTimeMillis() + ".png", false);
		
		label = new TextLabel(App.getStringRes(R.string.new_photo), 35f, Color.BLACK, 4, 0xFFFFFFFF, app.font, 300*scale);
		label.setAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		label.draw(canvas);
	}

	@Override
	public void onDrag(float x, float y, float dx, float dy) {
		
	}

	@Override
	public void layout() {
		super.layout();
		// This runs after super.layout() so that centerX, top and gap already hold the current
		// popup bounds.
		label.setPosition(centerX, top + gap + 40*scale);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void update(double delta) {
		
	}

	@Override
	public void onRelease(float x, float y) {
		
	}
}
