/*
 * Checks the Merchandise item in the shop. After the player confirms, the app is expected to open
 * an ACTION_VIEW intent for an image address on the local server. The test reads the intent
 * Robolectric recorded, downloads the image from that address, and decodes it as a bitmap of
 * nonzero width.
 */
package me.pou.app_prem.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.pou.app_prem.Host;

@RunWith(RobolectricTestRunner.class)
public class MerchandiseTest {

	@After
	public void tearDown() {
		Online.stop();
	}

	@Test
	public void thePetIsUploadedAndItsPageOpened() throws Exception {
		Host host = Online.start();
		host.tap(430, 760); // Shop
		host.tap(86, 687); // Merchandise
		host.button(1); // yes
		// Robolectric records the started activity instead of launching it, so the test polls
		// until the intent appears.
		Online.waitFor(host, () -> shadowOf(host.app).peekNextStartedActivity() != null);
		Intent opened = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		String url = opened.getDataString();
		assertTrue(url, url.startsWith(System.getProperty("serverUrl") + "/images/"));
		try (InputStream in = new URL(url).openStream()) {
			Bitmap pet = BitmapFactory.decodeStream(in); // the rendered pet, as a PNG
			assertNotNull(pet);
			assertTrue(pet.getWidth() > 0);
		}
	}
}
