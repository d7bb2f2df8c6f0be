/*
 * Schedules local notifications for the game and shows them. The static methods are called with
 * MainActivity.SdkActivity as the context, so that activity must be set before any call. Each
 * method builds a broadcast back to this receiver, carrying the text and flags as extras, and
 * registers it with AlarmManager under the caller's id. When the alarm fires, onReceive builds the
 * notification unless MainActivity is the top activity of the foreground app. It posts under the
 * same id, so a later alarm with that id replaces the notification shown. CancelNotification
 * removes a pending alarm, and CancelNotifications clears notifications already shown, leaving
 * pending alarms in place.
 */
package com.tencent.tmgp.ng.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;

import com.tencent.tmgp.ng.MainActivity;

import java.util.List;

public class UnityNotificationManager extends BroadcastReceiver
{
    public static void AddNotification(int id, long delayMs, String title, String body)
    {
        Activity activity = MainActivity.SdkActivity;

        // The alarm time is wall-clock time plus delayMs. RTC_WAKEUP wakes the device to deliver
        // the broadcast.
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        notificationIntent.putExtra("ticker", body);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", body);
        notificationIntent.putExtra("id", id);
        // All three flags are always true here. onReceive defaults each one to false when it is
        // absent.
        notificationIntent.putExtra("sound", true);
        notificationIntent.putExtra("vibrate", true);
        notificationIntent.putExtra("lights", true);
        // PendingIntents match on request code and target while ignoring extras. The id alone
        // therefore identifies the alarm, and scheduling the same id again replaces the earlier
        // alarm; FLAG_UPDATE_CURRENT gives it the new title and body.
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, broadcast);


        System.out.println(  "AddNotification");
    }

    public static void AddRepeatingNotification( int id, long delayMs, String title, String body, long repeatMs )
    {
        Activity activity = MainActivity.SdkActivity;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        notificationIntent.putExtra("ticker", body);
        notificationIntent.putExtra("title", title);
        notificationIntent.putExtra("message", body);
        notificationIntent.putExtra("id", id);
        notificationIntent.putExtra("sound", true);
        notificationIntent.putExtra("vibrate", true);
        notificationIntent.putExtra("lights", true);
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm fires after delayMs and then every repeatMs. For example, a delay of
        // 60000 and a repeat of 86400000 give a first alarm after one minute and then one each
        // day. Since API 19 the system may shift the delivery of repeating alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, repeatMs, broadcast);



        System.out.println( "AddRepeatingNotification" );
    }

    public static void CancelNotification(int id)
    {
        Activity activity = MainActivity.SdkActivity;

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, UnityNotificationManager.class);
        // No extras are needed, because matching ignores them. Request code id and this receiver
        // as target match the PendingIntent registered by the add methods, so cancel removes that
        // alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, id, notificationIntent, 0);
        alarmManager.cancel(broadcast);
    }

    public static void CancelNotifications()
    {

        Context context = MainActivity.SdkActivity.getApplicationContext();
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears only notifications already shown. Alarms that are still scheduled will post
        // new ones later.
        manager.cancelAll();

    }

    private boolean isForeground(Context context, String className)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked, and only while this process is in the foreground: a task
        // left in the background still reports its top activity.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        List< ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0)
        {
            ComponentName cpn = list.get(0).topActivity;
            if ( className.equals(cpn.getClassName()) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND )
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Disable the notification when the game is in foreground
        if (isForeground(context, "com.tencent.tmgp.ng.MainActivity"))
        {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String ticker = intent.getStringExtra("ticker");
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        boolean sound = intent.getBooleanExtra("sound", false);
        boolean vibrate = intent.getBooleanExtra("vibrate", false);
        boolean lights = intent.getBooleanExtra("lights", false);
        int id = intent.getIntExtra("id", 0);

        // tapping the notification opens the game
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

        // notification builder
        Notification.Builder builder = new Notification.Builder(context);
        // With auto-cancel set, tapping the notification removes it as well as opening the game.
        builder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis()).
                setAutoCancel(true).setContentTitle(title).setContentText(message);

        if (ticker != null && ticker.length() > 0)
        {
            builder.setTicker(ticker);
        }
        if (sound)
        {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        if (vibrate)
        {
            // The first value is a delay, so the pattern waits one second and then vibrates for
            // one second.
            long[] vibratePattern = new long[] {1000, 1000};
            builder.setVibrate(vibratePattern);
        }
        if (lights)
        {
            // The green light is on for 3000 ms and then off for 3000 ms.
            builder.setLights(Color.GREEN, 3000, 3000);
        }

        Resources res = context.getResources();

        // The icon is looked up by its name "push_icon" at run time. The same drawable serves as
        // both the small and the large icon.
        int largeIconResourceId = res.getIdentifier("push_icon", "drawable", context.getPackageName());
        int smallIconResourceId = largeIconResourceId;
        builder.setSmallIcon(smallIconResourceId);
        builder.setLargeIcon(BitmapFactory.decodeResource(res, largeIconResourceId));



        // The id defaults to 0 when the extra is missing. Posting under an id already shown
        // replaces that notification.
        notificationManager.notify(id, builder.build());

    }
}
