package me.pou.app_prem.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import me.pou.app_prem.Host;
import me.pou.app_prem.NotificationsService;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
	@Test
	public void explore() throws Exception {
		System.out.println("TIME " + System.currentTimeMillis() + " " + new java.util.Date() + " " + java.util.Calendar.getInstance().getTime());
		Host host = new Host();
		host.start();
		host.button(2);
		host.app.gameState.fullness = 10;
		Intent intent = shadowOf(host.app).getNextStartedService();
		System.out.println("SVC " + intent);
		host.controller.pause(); // saves
		NotificationsService service = Robolectric.buildService(NotificationsService.class, intent).create().startCommand(0, 1).get();
		Thread.sleep(6000);
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("NOTIF " + shadowOf(nm).getAllNotifications().size());
	}
}
