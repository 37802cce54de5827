/*
 * Checks the camera and the photo screens. A fresh named host is built before each test. The photo
 * page saves and deletes on its own thread, so waitForPhotos polls its private busy flag before
 * the paths are listed. One test saves, deletes and shares a snapshot. The other saves two
 * snapshots, opens them in the gallery, then pages from one to the other in the viewer.
 */
package me.pou.app_prem.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.photo.NewPhotoView;
import app.photo.PhotoGallery;
import app.photo.PhotoPage;
import app.photo.PhotoViewer;
import graphics.TextLabel;
import me.pou.app_prem.AppView;
import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	private Host host;

	@Before
	public void start() {
		host = new Host();
		host.start();
		host.type("Bob");
		host.button(1);
		host.app.birthYear = 2000;
	}

	/** Waits while the photo page saves or deletes on its own thread. */
	private ArrayList<String> waitForPhotos() throws Exception {
		// Requires the overlay to be a PhotoPage, since busy is read from it. It polls at most 100
		// times, with 20 ms of real sleep and a 20 ms step each, about 2 s in all, then steps 100
		// ms and lists the paths.
		Field busy = PhotoPage.class.getDeclaredField("busy");
		busy.setAccessible(true);
		for (int i = 0; i < 100 && busy.getBoolean(host.view().overlay); i++) {
			Thread.sleep(20);
			host.step(20);
		}
		host.step(100);
		return host.app.listPhotoPaths();
	}

	@Test
	public void theCameraSnapshotIsSavedDeletedAndShared() throws Exception {
		Field label = AppView.class.getDeclaredField("coinLabel");
		label.setAccessible(true);
		// The coin label's x is recorded before the camera opens, to check that the camera page
		// leaves it in place.
		float x = ((TextLabel) label.get(host.view())).x;
		host.tap(55, 125); // the camera
		assertTrue(host.view().overlay instanceof NewPhotoView);
		assertEquals(x, ((TextLabel) label.get(host.view())).x, 0); // the top bar's coins stay put
		host.tap(125, 750); // Save
		assertEquals(1, waitForPhotos().size());
		// After a save, the same spot acts as Delete, so the list returns to empty.
		host.tap(125, 750); // Delete
		assertEquals(0, waitForPhotos().size());
		host.tap(355, 750); // Share: saved, then handed to the chooser
		// Sharing saves again, so the single listed path is the shared one.
		String path = waitForPhotos().get(0);
		Intent share = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("me.pou.app_prem.fileprovider", uri.getAuthority());
		// The shared URI's last segment must be the end of the saved path.
		assertTrue(path.endsWith(uri.getLastPathSegment()));
	}

	@Test
	public void theGalleryAndViewerPageThroughThePhotos() throws Exception {
		for (int i = 1; i <= 2; i++) {
			host.tap(55, 125);
			host.tap(125, 750);
			waitForPhotos();
			host.tap(425, 125); // close
			Thread.sleep(5); // photos are named by the time
		}
		ArrayList<String> photos = host.app.listPhotoPaths();
		host.tap(425, 40); // the pet icon: the Info panel
		host.tap(240, 295); // Photos
		assertTrue(host.view().overlay instanceof PhotoGallery);
		host.tap(122, 262); // the newest photo
		assertTrue(host.view().overlay instanceof PhotoViewer);
		Field shown = PhotoPage.class.getDeclaredField("savedPath");
		shown.setAccessible(true);
		// The tile at (122, 262) must show the first path listPhotoPaths gives, and next must show
		// the second.
		assertEquals(photos.get(0), shown.get(host.view().overlay));
		host.tap(435, 392); // next
		assertEquals(photos.get(1), shown.get(host.view().overlay));
	}
}
