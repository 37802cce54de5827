/*
 * Views an already stored photo and steps between neighbours in the gallery's path list. loadPhoto
 * decodes the file, marks it saved, records its path and finds its position, which decides whether
 * the previous and next arrows show. Tapping an arrow loads the neighbouring path, first removing
 * the current entry if the photo was deleted meanwhile.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.state.GameState;
import graphics.Sprite;
import graphics.TextLabel;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import sound.SoundEffects;

public class PhotoViewer extends PhotoPage {
	
	private ArrayList<String> photoList;
	
	private int index;
	private boolean hasPrevious, hasNext;
	private TextLabel label;
	private Sprite prevButton, nextButton;
	
	public PhotoViewer(App app, GameState gameState, AppView view, ArrayList<String> photoList, String savedPath) {
		super(app, gameState, view);
		
		label = new TextLabel(App.getStringRes(R.string.photo), 35f, Color.BLACK, 4, 0xFFFFFFFF, app.font, 300*scale);
		label.setAlign(Paint.Align.CENTER);
		
		this.photoList = photoList;
		
		prevButton = new Sprite(AppUtils.loadAssetBitmap("icons/prev_naked.png"));
		nextButton = new Sprite(AppUtils.loadAssetBitmap("icons/next_naked.png"));
		
		loadPhoto(savedPath);
	}
	
	private void loadPhoto(String savedPath) {
		Bitmap bitmap = app.decodeBitmapFile(savedPath);
		setPhoto(bitmap, AppUtils.getFileName(savedPath), true);
		
		this.savedPath = savedPath;
		
		// indexOf gives -1 for a path not in the list, which leaves hasPrevious false and hasNext
		// true for any non-empty list.
		index = photoList.indexOf(savedPath);
		
		hasPrevious = index > 0;
		hasNext = index < photoList.size()-1;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		label.draw(canvas);
		if (hasPrevious) prevButton.draw(canvas);
		if (hasNext) nextButton.draw(canvas);
	}

	@Override
	public void onDrag(float x, float y, float dx, float dy) {
		
	}

	@Override
	public void onRelease(float x, float y) {
		
	}

	@Override
	public void layout() {
		super.layout();
		label.setPosition(centerX, top + gap + 40*scale);
		prevButton.setPosition(left + margin, centerY - prevButton.height);
		nextButton.setPosition(right - margin - nextButton.width, prevButton.y);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public void update(double delta) {
		
	}

	@Override
	public boolean onTap(float x, float y) {
		// Taps taken by the inherited controls end here, and arrow taps are ignored while a save
		// or delete is pending.
		if (super.onTap(x, y)) return false;
		if (busy) return false;
		
		if (hasPrevious && prevButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			// Si no se ha guardado, entonces removemos de la lista.
			if (!saved) photoList.remove(index);
			
			// After removal, index-1 is still the previous photo: in [a,b,c] viewing b, removing b
			// leaves a at index 0.
			loadPhoto(photoList.get(index - 1));
			return true;
		}
		if (hasNext && nextButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			// Si no se ha guardado, entonces removemos de la lista.
			if (!saved) photoList.remove(index);
			
			// When the current entry was removed, the next photo slides into its index: [a,b,c]
			// viewing b becomes [a,c], and index 1 is c. Otherwise the next photo is at index+1.
			loadPhoto(photoList.get(!saved ? index : index + 1));
			return true;
		}
		
		return false;
	}
}
