/*
 * Checks UnityNotificationManager's static scheduling. AddNotification sets an RTC_WAKEUP alarm
 * whose PendingIntent, when fired, runs a receiver that posts a notification under the same ID.
 * Adding the same ID again replaces the earlier alarm, CancelNotification removes it, and the
 * repeating variant sets the alarm's interval. The second test shows that nothing is posted while
 * MainActivity is on top of a task and the process counts as in the foreground, and that a
 * notification is posted once the process's importance is cached.
 */
package com.tencent.tmgp.ng.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;

import com.tencent.tmgp.ng.AppStart;
import com.tencent.tmgp.ng.MainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Local notifications scheduled through AlarmManager and posted by the receiver. */
@RunWith(RobolectricTestRunner.class)
public class UnityNotificationManagerTest {
    private MainActivity main;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startGame() throws Exception {
        main = AppStart.startGame().get();
        alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Sends the alarm's PendingIntent and idles the looper so that the broadcast receiver runs and
     * posts its notification.
     */
    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alarmPostsNotificationAndCancelsWork() throws Exception {
        long before = System.currentTimeMillis();
        // Scheduled again under the same id, the alarm shows the newer text.
        UnityNotificationManager.AddNotification(5, 30000, "Energy", "Half full");
        UnityNotificationManager.AddNotification(5, 60000, "Energy", "Your energy is full");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time counts from now, and the second call's 60000 ms replaced the first
        // call's 30000.
        assertTrue(alarm.triggerAtTime >= before + 60000);
        fire(alarm);

        Notification shown = notifications.getNotification(5);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        // The small icon is the push_icon drawable from the app's resources.
        assertEquals(main.getResources().getIdentifier("push_icon", "drawable", main.getPackageName()),
                shown.getSmallIcon().getResId());

        UnityNotificationManager.CancelNotification(5);
        // Cancelling by ID removes the scheduled alarm, and CancelNotifications clears the
        // notifications that were posted.
        assertEquals(Collections.emptyList(), alarms.getScheduledAlarms());
        UnityNotificationManager.CancelNotifications();
        assertEquals(0, notifications.size());

        UnityNotificationManager.AddRepeatingNotification(6, 1000, "Daily", "Old gift", 86400000L);
        UnityNotificationManager.AddRepeatingNotification(6, 1000, "Daily", "Gift", 86400000L);
        // The repeat interval is the period that was passed in ms, here one day.
        assertEquals(86400000L, alarms.peekNextScheduledAlarm().interval);
        fire(alarms.peekNextScheduledAlarm());
        // One notification under ID 6, showing the text from the newer call.
        assertEquals(1, notifications.size());
        assertEquals("Gift", notifications.getNotification(6).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noNotificationWhileGameIsOnTop() throws Exception {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(main, MainActivity.class);
        ShadowActivityManager activities = shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE));
        // MainActivity is reported as the top activity of a running task.
        activities.setTasks(Collections.singletonList(top));
        UnityNotificationManager.AddNotification(5, 1000, "Energy", "Your energy is full");
        fire(alarms.peekNextScheduledAlarm());
        assertEquals(0, notifications.size());

        // Sent to the background, the game's task still has MainActivity on top.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // With this process's importance set to cached, the same alarm now posts the notification.
        activities.setProcesses(Collections.singletonList(background));
        fire(alarms.peekNextScheduledAlarm());
        assertEquals(1, notifications.size());
    }
}
