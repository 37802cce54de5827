/*
 * Runs a sticky background service that checks the saved game state once an hour and posts at most
 * one reminder notification when the character needs care. Each start call cancels the previous
 * Timer and schedules a new TimerTask, and onDestroy cancels it. The task reads the state JSON
 * from the default SharedPreferences, advances it to the current time, and takes the first
 * matching condition: light off while awake or fully rested, low health, hunger, dirt, or
 * sleepiness. It then builds a notification with that condition's icon and strings. A static
 * timestamp shared by all runs limits posting to once per 12 hours, and only between 07:00 and
 * 21:59 local time.
 */
package me.pou.app_prem;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.spaghetti.fast.intercept.RedirectTraffic;
import com.spaghetti.fast.utils.SdkHelper;

import app.state.GameState;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationsService extends Service
{
    private static final String TAG = NotificationsService.class.getSimpleName();

    /**
     * One Timer per service instance. It is replaced on every schedule and cancelled in onDestroy,
     * so repeated starts never leave two tasks running.
     */
    private Timer timer;

    // Kept across schedules, so starting the service again posts nothing within 12 hours.
    private static long lastNotificationTime;

    /**
     * The task runs on the Timer's own thread. Every exception inside run() is swallowed because a
     * TimerTask that throws would end that thread and stop all later checks.
     */
    @TargetApi(26)
    private void scheduleNotifications()
    {
        // The application context is captured by the anonymous task and used for preferences,
        // strings and the notification builder.
        final Context context = getApplicationContext();
        final NotificationManager notifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Cancel any existing timer
        if (this.timer != null)
            this.timer.cancel();

        // Timer for notifications scheduling
        this.timer = new Timer();

        try
        {
            // The first check runs after 5000 ms and then every 3600000 ms (one hour). At a fixed
            // rate, runs that were delayed are caught up in quick succession.
            this.timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Calendar cal = Calendar.getInstance();
                        // An hour of 21 at 21:30 counts as awake, while 22:00 and any time before
                        // 07:00 return without posting.
                        boolean isAwake = cal.get(Calendar.HOUR_OF_DAY) >= 7 && cal.get(Calendar.HOUR_OF_DAY) < 22;

                        // If Pou is not sleeping, and it has passed enough time
                        if (!isAwake)
                            return;
                        // The limit is 12 * 3600 * 1000 = 43,200,000 ms. In a fresh process the
                        // field is 0, so the first eligible check can post right away.
                        if (System.currentTimeMillis() - lastNotificationTime <= 12 * 3600 * 1000)
                            return;

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                        // If notifications are disabled
                        if (prefs.getBoolean("disableNotifications", false))
                        {
                            // Stopping the service leads to onDestroy, which cancels the timer, so
                            // no further checks run.
                            stopSelf();
                            return;
                        }

                        GameState gstate = new GameState(true);
                        String saveData = prefs.getString("state", "");
                        // A false return skips this run without posting, and the next hourly run
                        // tries again.
                        if (!gstate.fromJson(saveData, 4, 241))
                            return;

                        // Milliseconds become fractional seconds, e.g. 1,700,000,000,123 ms gives
                        // 1,700,000,000.123 s. Advancing the state applies the time elapsed since
                        // the save before the conditions are tested.
                        double currentTimeSecs = ((double)System.currentTimeMillis()) / 1000.0;
                        gstate.advanceTime(currentTimeSecs);

                        // Zero means no notification. Because the checks below are an else-if
                        // chain, their order sets priority: with health 40 and fullness 20, the
                        // sick reminder wins.
                        int icon = 0;
                        int ticker = 0;
                        int title = 0;
                        int text = 0;

                        if (!gstate.light && (gstate.energy == 100 || !gstate.sleeping)) {
                            icon = R.drawable.light_on;
                            ticker = R.string.notif_pou_awake_1;
                            title = R.string.notif_pou_awake_2;
                            text = R.string.notif_pou_awake_3;
                        }
                        else if (gstate.health < 50) {
                            icon = R.drawable.health;
                            ticker = R.string.notif_pou_sick_1;
                            title = R.string.notif_pou_sick_2;
                            text = R.string.notif_pou_sick_3;
                        }
                        else if (gstate.fullness < 30) {
                            icon = R.drawable.food;
                            ticker = R.string.notif_pou_hungry_1;
                            title = R.string.notif_pou_hungry_2;
                            text = R.string.notif_pou_hungry_3;
                        }
                        else if (gstate.dirty || gstate.dirtyTimer <= 0) {
                            icon = R.drawable.soap;
                            ticker = R.string.notif_pou_dirty_1;
                            title = R.string.notif_pou_dirty_2;
                            text = R.string.notif_pou_dirty_3;
                        }
                        else if (gstate.light && gstate.energy < 30) {
                            icon = R.drawable.light_off;
                            ticker = R.string.notif_pou_sleepy_1;
                            title = R.string.notif_pou_sleepy_2;
                            text = R.string.notif_pou_sleepy_3;
                        }

                        // If there is a notification to display
                        if (icon != 0)
                        {
                            // The sound URI is built once because both the channel and the builder
                            // use it.
                            Uri soundUri = Uri.parse(RedirectTraffic.checkConnectionUri("android.resource://" + App.packageName + "/raw/naaa32"));

                            // Oreo or later API needs a notification channel
                            Notification.Builder builder;
                            if (App.sdkVersion >= Build.VERSION_CODES.O) {
                                // Creating a channel with an existing id keeps the settings
                                // already stored for it, so calling this every hour is harmless.
                                NotificationChannel channel = new NotificationChannel("pou_notif",
                                        App.getStringRes(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT);
                                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                        .build();
                                channel.setSound(soundUri, audioAttributes);
                                notifMgr.createNotificationChannel(channel);
                                builder = new Notification.Builder(context, "pou_notif");
                            } else {
                                builder = new Notification.Builder(context);
                            }

                            builder
                                    .setSmallIcon(icon)
                                    .setTicker(context.getString(ticker))
                                    .setContentTitle(context.getString(title))
                                    .setContentText(context.getString(text));

                            Intent intent = new Intent(context, App.class);
                            PendingIntent pendingIntent = SdkHelper.getPendingActivity(context, 0, intent, 0);
                            builder.setContentIntent(pendingIntent);

                            AudioManager audioMan = (AudioManager) getSystemService(AUDIO_SERVICE);
                            // Vibrate mode also counts as silent, since only RINGER_MODE_NORMAL
                            // allows sound.
                            boolean isPhoneSilent = audioMan.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;

                            boolean isAirplaneModeOn = Settings.System.getInt(
                                    getContentResolver(),
                                    Settings.Global.AIRPLANE_MODE_ON,
                                    0) != 0;

                            // If the sound is not muted
                            if (!prefs.getBoolean("muteSound", false) &&
                                !isPhoneSilent &&
                                !isAirplaneModeOn) {
                                builder.setSound(soundUri);
                            }
                            Notification notif = builder.getNotification();

                            // Older than M => small icon
                            if (App.sdkVersion < Build.VERSION_CODES.M) {
                                notif.icon = icon;
                            }

                            // This assignment replaces any flags set by the builder. Auto-cancel
                            // removes the notification when tapped, and only-alert-once avoids
                            // repeating the sound on update.
                            notif.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
                            notif.ledOnMS = 1000;
                            notif.ledOffMS = 1000;

                            // Clearing first and always using id 1 keeps at most one reminder
                            // visible.
                            notifMgr.cancelAll();
                            notifMgr.notify(1, notif);

                            // The time is recorded only after posting, so an hour with no matching
                            // condition leaves the window open for the next check.
                            lastNotificationTime = System.currentTimeMillis();
                        }
                    }
                    catch (Exception e) {}
                }
            }, 5000, 3600000);
        }
        catch (Exception e) {}
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // App is given this service as its context before any start call schedules the timer.
        App.setContext(this);
    }

    @Override
    public void onDestroy() {
        if (this.timer != null)
            this.timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The platform's default onStartCommand would forward to onStart. Because the override
        // below does not call super, each start schedules only once.
        scheduleNotifications();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        scheduleNotifications();
        // START_STICKY has the system recreate the service after killing it and call this again,
        // which reschedules the timer. The static timestamp resets if the whole process was
        // killed.
        return START_STICKY;
    }

}
