/*
 * Gallery item for one stored photo; a tap opens a viewer on that photo together with the shared
 * path list. The preview image is produced on a background thread in onClose and cleared to null
 * in onOpen.
 */
package app.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import drawing.CanvasDrawer;
import app.overlay.BitmapItem;
import app.overlay.Screen;
import graphics.Sprite;
import app.util2.AppUtils;
import me.pou.app_prem.App;
import sound.SoundEffects;

public class PhotoThumbnail extends BitmapItem {
	
	private ArrayList<String> photoList;
	private String fileName;
	
	public PhotoThumbnail(Screen screen, ArrayList<String> photoList, String fileName) {
		super(screen, 215, 215, null, true);
		
		this.photoList = photoList;
		this.fileName = fileName;
	}

	@Override
	public void onTouch(float x, float y) {
		app.soundController.playSound(SoundEffects.clickSound);
		
		view.setOverlay(new PhotoViewer(app, state, view, photoList, fileName));
	}

	@Override
	public void onClose() {
		super.onClose();
		
		new Thread() {
			@Override
			public void run() {
				String key = AppUtils.getFileName(fileName);
				
				// The preview is first looked up in a snapshot cache keyed by file name. Only on a
				// miss is the full file decoded, drawn centred into a bitmap of the item's size,
				// and stored in the cache for later.
				Bitmap bitmap = App.loadCachedBitmap("snapshots", key);
				
				if (bitmap == null) {
					bitmap = AppUtils.drawToBitmap((int)width, (int)height, new CanvasDrawer() {
						
						@Override
						public void draw(Canvas canvas) {
							Sprite sprite = new Sprite(app.decodeBitmapFile(fileName)).prepare();
							sprite.centerPivot();
							sprite.setCenter(width/2f, height/2f);
							sprite.draw(canvas);
						}
					});
					
					App.saveBitmapToCache(bitmap, "snapshots", key);
				}
				
				setImage(bitmap);
			}
		}.start();
	}

	@Override
	public void onOpen() {
		super.onOpen();
		setImage(null);
	}
}
