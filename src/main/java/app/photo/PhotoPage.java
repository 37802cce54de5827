/*
 * Base popup for one photo with close, gallery, save/delete and optional share controls. setPhoto
 * installs the image and the saved flag, and that flag decides whether the main button saves or
 * deletes. onTap routes each tap to the first control that contains it. Saving and deleting go
 * through asynchronous app calls whose callbacks flip saved, record savedPath and restore the
 * button.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import callbacks.BooleanCallback;
import callbacks.ErrorCallback;
import app.overlay.Popup;
import app.state.GameState;
import graphics.TextButton;
import graphics.Sprite;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import me.pou.app_prem.AppView;
import me.pou.app_prem.R;
import sound.SoundEffects;

public abstract class PhotoPage extends Popup {
	
	private Bitmap bitmap;
	/**
	 * busy is set before each asynchronous call and cleared only inside its callback, so a second
	 * tap during a pending operation is ignored.
	 */
	protected boolean saved, busy;
	/**
	 * fileName is the name passed to the app when saving, and savedPath is where the stored file
	 * lives, used for deleting and sharing.
	 */
	protected String fileName, savedPath;
	
	private Sprite closeButton = new Sprite(AppUtils.loadAssetBitmap("dialog/close.png"));
	private Sprite photosButton = new Sprite(AppUtils.loadAssetBitmap("icons/photos.png"));
	private Sprite photoImage = new Sprite(null).prepare();
	private TextButton saveButton, shareButton;
	
	public PhotoPage(App app, GameState gameState, AppView view) {
		super(app, gameState, view, null, true);
		
		photoImage.centerPivot();
		
		saveButton = new TextButton("", 30, 0xFF00FF00, app.font, 220*scale);
		
		if (!App.soundEnabled) {
			shareButton = new TextButton(App.getStringRes(R.string.share), 30, 0xFFFFFF00, app.font, 220*scale);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		photoImage.draw(canvas);
		closeButton.draw(canvas);
		photosButton.draw(canvas);
		saveButton.draw(canvas);
		if (shareButton != null) shareButton.draw(canvas);
	}

	@Override
	public void layout() {
		super.layout();
		
		closeButton.setPosition(right - margin - closeButton.width, top + 10*scale);
		photosButton.setPosition(left + margin, closeButton.y);
		photoImage.setCenter(centerX, top + (bottom - top)/2f - gap);
		saveButton.setPosition(left + margin, bottom - gap*2f - saveButton.height);
		if (shareButton != null) shareButton.setPosition(right - margin - shareButton.width, saveButton.getY());
	}
	
	protected void setPhoto(Bitmap bitmap, String fileName, boolean saved) {
		this.bitmap = bitmap;
		photoImage.setBitmap(bitmap);
		// This repeats the layout centring, so a new bitmap of a different size is centred without
		// waiting for the next layout call.
		photoImage.setCenter(centerX, top + (bottom - top)/2f - gap);
		this.fileName = fileName;
		this.saved = saved;
		saveButton.setText(App.getStringRes(saved ? R.string.delete : R.string.save));
		saveButton.setColor(saved ? 0xFFFF0000 : 0xFF00FF00);
	}

	@Override
	public boolean onTap(float x, float y) {
		if (closeButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			view.clearOverlay();
			return true;
		}
		if (photosButton.contains(x, y, false)) {
			app.soundController.playSound(SoundEffects.clickSound);
			view.setOverlay(new PhotoGallery(app, state, view, this));
			return true;
		}
		if (saveButton.contains(x, y)) {
			app.soundController.playSound(SoundEffects.clickSound);
			
			// An unsaved photo is saved and a stored one is deleted; the toast reports the
			// outcome, where a null path means the save failed.
			if (!saved) {
				savePhoto(new ErrorCallback() {
					
					@Override
					public void onError(String savedPath) {
						app.showToastLater(App.getStringRes(savedPath != null ? R.string.saved_in_photos : R.string.error_saving_image));
					}
				});
			} else {
				deletePhoto(savedPath, new BooleanCallback() {
					
					@Override
					public void onResult(boolean success) {
						app.showToastLater(App.getStringRes(success ? R.string.deleted : R.string.error_deleting_image));
					}
				});
			}
			
			return true;
		}
		if (shareButton != null && shareButton.contains(x, y)) {
			app.soundController.playSound(SoundEffects.clickSound);
			
			// Sharing needs a stored file, so an unsaved photo is saved first and shared from the
			// resulting path, while a null path shows a sharing error instead.
			if (!saved) {
				savePhoto(new ErrorCallback() {
					
					@Override
					public void onError(String savedPath) {
						if (savedPath != null) {
							app.shareImage(savedPath);
						} else {
							app.showToastLater(App.getStringRes(R.string.error_sharing_image));
						}
					}
				});
			} else {
				app.shareImage(savedPath);
			}
			return true;
		}
		
		return false;
	}
	
	private void savePhoto(final ErrorCallback callback) {
		// Returning while busy drops a tap made during a pending save or delete, so only one
		// operation runs at a time.
		if (busy) return;
		busy = true;
		saveButton.setText(App.getStringRes(R.string.saving));
		saveButton.disable();
		
		app.savePhoto(bitmap, fileName, new ErrorCallback() {
			
			@Override
			public void onError(String savedPath) {
				if (savedPath != null) {
					saveButton.setText(App.getStringRes(R.string.delete));
					saveButton.setColor(0xFFFF0000);
					PhotoPage.this.savedPath = savedPath;
					saved = true;
				} else {
					saveButton.setText(App.getStringRes(R.string.save));
				}
				
				// The caller's callback runs before the button is re-enabled and busy is cleared,
				// so it already sees the updated saved state.
				callback.onError(savedPath);
				saveButton.enable();
				busy = false;
			}
		});
	}
	
	private void deletePhoto(String savedPath, final BooleanCallback callback) {
		if (busy) return;
		busy = true;
		saveButton.setText(App.getStringRes(R.string.deleting));
		saveButton.disable();
		
		app.deleteFileAsync(savedPath, new BooleanCallback() {
			
			@Override
			public void onResult(boolean success) {
				// On success the page returns to the unsaved state, so a later save tap stores the
				// same bitmap again under fileName.
				if (success) {
					saveButton.setText(App.getStringRes(R.string.save));
					saveButton.setColor(0xFF00FF00);
					saved = false;
				} else {
					saveButton.setText(App.getStringRes(R.string.delete));
				}
				
				callback.onResult(success);
				saveButton.enable();
				busy = false;
			}
		});
	}
}
