/*
 * Checks the reminder service end to end. By the time the host is paused, the app has asked for
 * NotificationsService. The test builds that service from the very Intent the app started, and the
 * shadow NotificationManager records what it posts. The default time zone is moved so local time
 * falls around noon. Since TimeZone.setDefault changes the whole JVM, the zone is put back after
 * each test, and the service is destroyed then too.
 */
package me.pou.app_prem.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.TimeZone;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import me.pou.app_prem.App;
import me.pou.app_prem.Host;
import me.pou.app_prem.NotificationsService;
import me.pou.app_prem.R;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/**
	 * Captured when the test object is built, before any test changes the zone, so restore can put
	 * the original back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private ServiceController<NotificationsService> service;

	@After
	public void restore() {
		// service stays null when the test fails before building it.
		if (service != null)
			service.destroy();
		TimeZone.setDefault(zone);
	}

	/**
	 * App starts the reminder service. Within the day's hours (here made noon) it reads the saved
	 * state and posts one reminder for the first need: sick before hungry; tapping it opens App.
	 * Started again (as when the app starts again) it posts nothing more within 12 hours.
	 */
	@Test
	public void oneReminderForTheFirstNeedAtMostEvery12Hours() throws Exception {
		// Shifts the zone by the UTC hour so that local time lands in the noon hour. At 09:xx UTC
		// the zone becomes GMT+3, at 20:xx GMT-8, and at 12:xx GMT+0, because %+d always writes
		// the sign. Minutes are left alone, so local time is somewhere from 12:00 to 12:59.
		int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour)));
		Host host = new Host();
		host.start();
		host.button(2);
		// Low health and low fullness are two needs at once. The single reminder then shows which
		// need wins, and the sick title is expected.
		host.app.gameState.health = 40;
		host.app.gameState.fullness = 10;
		host.controller.pause(); // saves the state
		Intent started = shadowOf(host.app).getNextStartedService();
		assertEquals(NotificationsService.class.getName(), started.getComponent().getClassName());
		// Building the service from the captured Intent, not a new one, keeps whatever the app put
		// in it. The call startCommand(0, 1) is the service's first start id.
		service = Robolectric.buildService(NotificationsService.class, started).create().startCommand(0, 1);
		// A real wall-clock wait, one second longer than the 5 s before the service's first run.
		Thread.sleep(6000); // the first run comes after 5 s

		ShadowNotificationManager notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.size());
		// The reminder is posted under notification id 1.
		Notification reminder = notifications.getNotification(1);
		assertEquals(host.app.getString(R.string.notif_pou_sick_2), shadowOf(reminder).getContentTitle());
		assertTrue(shadowOf(reminder.contentIntent).isActivity());
		assertEquals(App.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

		// Clearing first means that a size of 0 afterwards can only come from the second start
		// posting nothing. Start id 2 makes it a new start command on the same service.
		host.app.getSystemService(NotificationManager.class).cancelAll();
		service.startCommand(0, 2);
		Thread.sleep(6000);
		assertEquals(0, notifications.size());
	}
}
