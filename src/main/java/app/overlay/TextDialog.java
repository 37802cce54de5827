/*
 * Modal dialog with a title, a wrapped centred message, a close icon and one confirm button. The
 * close icon returns to the parent popup or clears the overlay. The confirm button runs the
 * supplied callback. layout must run before draw because the message box is built there from the
 * current view width.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.state.GameState;
import app.util2.AppUtils;

import me.pou.app_prem.App;
import me.pou.app_prem.AppView;

import callback.Callback;

import graphics.TextButton;
import graphics.Sprite;
import graphics.TextBox;
import graphics.TextLabel;

import sound.SoundEffects;

public class TextDialog extends Popup {
	
	private String message;
	private Callback callback;
	private Sprite closeIcon;
	private TextLabel titleLabel;
	private TextBox bodyText;
	private TextButton confirmButton;

	public TextDialog(App a, GameState s, AppView v, Popup p, String title, String message, String confirmLabel, Callback callback){
		// Always modal, so the base draw dims the area behind the dialog.
		super(a, s, v, p, true);
		this.message = message;
		this.callback = callback;
		titleLabel = new TextLabel(title, 35, Color.WHITE, 6, Color.BLACK, a.font, 300*scale);
		titleLabel.setAlign(Paint.Align.CENTER);
		closeIcon = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
		confirmButton = new TextButton(confirmLabel, 25, Color.GREEN, a.font);
	}

	@Override
	public void onShow(){}

	@Override
	public boolean onTap(float px, float py){
		// The close icon is tested before the confirm button, so a tap on both counts as closing.
		if(closeIcon.contains(px, py, false)){
			app.soundController.playSound(SoundEffects.clickSound);
			// Returns to the popup this dialog was opened from if there is one, otherwise removes
			// the overlay.
			if(parent != null)
				view.setOverlay(parent);
			else
				view.clearOverlay();
			return true;
		}
		
		if(confirmButton.contains(px, py)){
			app.soundController.playSound(SoundEffects.clickSound);
			// Confirm only runs the callback; the dialog stays shown unless the callback changes
			// the overlay.
			callback.run();
			return true;
		}
		
		return false;
	}

	@Override
	public void onDrag(float x1, float y1, float x2, float y2){}

	@Override
	public void onRelease(float x, float y){}

	@Override
	public void update(double dt){}

	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		closeIcon.draw(canvas);
		titleLabel.draw(canvas);
		// bodyText exists only after layout has run.
		bodyText.draw(canvas);
		confirmButton.draw(canvas);
	}
	
	@Override
	public void layout(){
		left = offset;
		right = view.width - offset;
		
		float boxWidth = right - left;
		// Rebuilt on every layout so the wrapping follows the current width, minus a margin on
		// each side.
		bodyText = new TextBox(message, boxWidth - 2*margin, Layout.Alignment.ALIGN_CENTER, 35, Color.YELLOW, 6, Color.BLACK, app.font);
		// Height is the text plus two gaps, 60 scaled units for the title and 70 for the button,
		// capped to the space below the top bar. With scale 1, text 200, gap 10: 350.
		float boxHeight = Math.min(bodyText.getHeight() + 2*gap + 60*scale + 70*scale,
								   view.height - view.topBarHeight - 2*offset);
		centerX = left + boxWidth/2;
		// Centred in the space below the top bar: with height 1280, bar 100 and offset 0, centerY
		// is 690. With box height 350 this gives top 515 and bottom 865.
		centerY = view.topBarHeight + (view.height - view.topBarHeight - 2*offset)/2;
		top = centerY - boxHeight/2;
		bottom = centerY + boxHeight/2;
		
		// Leaves 80 scaled units on each side so the title stays clear of the close icon.
		titleLabel.setMaxWidth(boxWidth - 160*scale);
		titleLabel.setPosition(centerX, top + 50*scale);
		
		closeIcon.setPosition(right - margin - closeIcon.width, top + gap);
		bodyText.setPosition(left + margin, top + 60*scale + gap);
		// The button is centred horizontally and sits one gap above the box's bottom edge.
		confirmButton.setPosition(centerX - confirmButton.width/2, bottom - gap - confirmButton.height);
	}

}
