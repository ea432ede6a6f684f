/*
 * Schedules, cancels and delivers the app's reminder notifications. System broadcasts for
 * reinstall, boot and date change, and the two update actions sent by the static request methods,
 * lead to updateReminder and updateRandomReminders. These read App.settings and set or cancel
 * daily repeating AlarmManager alarms whose PendingIntents target this same receiver. When such an
 * alarm fires, onReceive handles its show action, checks the setting again and posts a
 * notification that opens MainActivity. Alarms are matched by rebuilding the PendingIntent with
 * the same action and request code: 100218 for the daily reminder, and 210223 plus the slot index
 * for random ones.
 */
package com.allanor.receivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import timber.log.Timber;

import com.letgoapps.chill.R;
import com.allanor.App;
import com.allanor.AppType;
import com.allanor.ProductFlavour;
import com.allanor.activities.MainActivity;
import com.allanor.helpers.MomentsLoader;
import com.allanor.models.Moment;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A broadcast without an action cannot be routed, so it is logged and ignored.
        if (intent == null || intent.getAction() == null) {
            Timber.e("Intent or intent's action was null");
            return;
        }

        Timber.d("onReceive: %s", intent.getAction());

        Context appContext = context.getApplicationContext();

        switch (intent.getAction()) {
            // These system events reschedule both kinds of reminder from the stored settings;
            // after a reboot, AlarmManager holds no alarms set before it.
            case "android.intent.action.MY_PACKAGE_REPLACED":
            case "android.intent.action.BOOT_COMPLETED":
            case "android.intent.action.DATE_CHANGED":
                updateReminder(appContext);
                updateRandomReminders(appContext);
                break;
            case "com.letgoapps.chill.UPDATE_REMINDER":
                updateReminder(appContext);
                break;
            case "com.letgoapps.chill.UPDATE_RANDOM_REMINDER":
                // Random reminders exist only in the CHILL flavour, so this request is ignored
                // otherwise.
                if (ProductFlavour.flavour == AppType.CHILL) {
                    updateRandomReminders(appContext);
                }
                break;
            case "com.letgoapps.chill.ACTION_SHOW_DAILY_REMINDER":
                // The setting is checked when the alarm fires, so a reminder turned off in the
                // meantime produces no notification.
                if (App.settings.isDailyReminderOn()) {
                    showDailyReminder(appContext);
                }
                break;
            case "com.letgoapps.chill.ACTION_SHOW_RANDOM_DAILY_REMINDER":
                if (ProductFlavour.flavour == AppType.CHILL && App.settings.hasRandomReminders()) {
                    // The slot index comes from the extra set in buildRandomReminderIntent, and is
                    // 0 if absent.
                    int index = intent.getIntExtra("index", 0);
                    showRandomReminder(appContext, index);
                }
                break;
        }

    }

    /**
     * Sends an explicit broadcast to this receiver so the rescheduling runs in onReceive; callers
     * need only a Context.
     */
    public static void requestDailyReminderUpdate(Context context) {
        Timber.d("updateDailyReminder");
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction("com.letgoapps.chill.UPDATE_REMINDER");
        context.sendBroadcast(i);
    }

    public static void requestRandomReminderUpdate(Context context) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction("com.letgoapps.chill.UPDATE_RANDOM_REMINDER");
        context.sendBroadcast(i);
    }

    private void updateReminder(Context appContext) {
        Timber.d("updateReminder");
        if (App.settings.isDailyReminderOn()) {
            scheduleDailyReminder(appContext);
        } else {
            // Cancelling uses a PendingIntent rebuilt with the same action, target and request
            // code as the scheduled one, so the alarm manager treats it as the same alarm.
            cancelAlarm(appContext, buildDailyReminderIntent(appContext, true));
        }
    }

    private void updateRandomReminders(Context appContext) {
        if (App.settings.hasRandomReminders()) {
            scheduleRandomReminders(appContext);
        } else {
            // Each random slot has its own request code, so every index is cancelled separately.
            // The stored count is 0 by now, so every slot the picker allows (at most 5) is cancelled.
            for (int i = 0; i < 5; i++) {
                cancelAlarm(appContext, buildRandomReminderIntent(appContext, i, true));
            }
        }
    }

    private void cancelAlarm(Context context, PendingIntent pi) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    private void showDailyReminder(Context context) {
        // The same number serves as the notification id and as the request code of the content
        // PendingIntent.
        final int NOTIFICATION_ID = 100218;

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent main = new Intent(context, MainActivity.class);
        main.setAction("com.letgoapps.chill.ACTION_SHOW_TODAYS_VERSE");
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, main, 0);
        mNM.notify(NOTIFICATION_ID, buildNotification(context, context.getString(R.string.notificationMessage), contentIntent));
    }

    private void showRandomReminder(Context context, int randomIndex) {
        final int NOTIFICATION_ID = 210223;
        Moment moment = pickRandomMoment(context);
        if (moment == null) {
            return;
        }
        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent main = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought to the top and
        // receives the extras instead of a new instance being stacked.
        main.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("notification", true);
        main.putExtra("notification_title", moment.getTitle());
        main.putExtra("notification_data", moment.getData());
        // Each slot gets its own request code, so its content intent stays distinct, and
        // FLAG_UPDATE_CURRENT puts the new moment's extras into it. The notification id is shared,
        // so a newer random reminder replaces one still shown.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID + randomIndex, main, PendingIntent.FLAG_UPDATE_CURRENT);
        mNM.notify(NOTIFICATION_ID, buildNotification(context, moment.getTitle(), contentIntent));
    }

    /**
     * The notification title is always the full app name; the contentTitle argument becomes the
     * content text. Auto-cancel removes the notification when it is tapped.
     */
    private Notification buildNotification(Context context, String contentTitle, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setContentTitle(context.getString(R.string.app_name_full));
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(contentIntent);
        builder.setContentText(contentTitle);
        builder.setAutoCancel(true);
        return builder.build();
    }

    private void scheduleDailyReminder(Context context) {
        Timber.d("scheduleDailyReminderAlarm");
        int hour = App.settings.getReminderHour();
        int minute = App.settings.getReminderMinute();
        setDailyAlarm(context, buildDailyReminderIntent(context, false), hour, minute);
    }

    private void scheduleRandomReminders(Context context) {
        int randoms = App.settings.getRandomRemindersCount();
        // The 600 minutes from 9:00 are split into equal windows, one per reminder, and each
        // reminder gets a random offset inside its window. Example: 3 reminders give 200-minute
        // windows; for slot 1 with randomDelay 75, hour = 200/60 + 9 + 75/60 = 3 + 9 + 1 = 13 and
        // minute = 60 - 75 % 60 = 45, so 13:45.
        int minuteInterval = 600 / randoms; // 10 hours of total wait time for reminders
        Random random = new Random(System.currentTimeMillis());
        for (int i = 0; i < randoms; i++) {
            int randomDelay = random.nextInt(minuteInterval);
            int hour = (minuteInterval * i) / 60 + 9 + randomDelay / 60; // After 9am the reminders can come
            // minute lies in 1..60. Calendar is lenient by default, so 60 rolls over to the next
            // hour in setDailyAlarm.
            int minute = 60 - randomDelay % 60;
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this slot before the new one
            // is scheduled.
            setDailyAlarm(context, buildRandomReminderIntent(context, i, true), hour, minute);
        }
        // Slots left from a higher count would keep repeating, so those up to the picker's 5 are cancelled.
        for (int i = randoms; i < 5; i++) {
            cancelAlarm(context, buildRandomReminderIntent(context, i, true));
        }
    }

    private void setDailyAlarm(Context context, PendingIntent intent, int hour, int minute) {
        // Today's date is kept and only the time of day is set; milliseconds are left as they are.
        // A time already past moves to tomorrow. For example, 08:30 requested at 14:00 first fires
        // tomorrow at 08:30, then every day after.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time, and setRepeating with the same
        // PendingIntent replaces any earlier alarm for it.
        mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }

    private PendingIntent buildDailyReminderIntent(Context context, boolean cancel) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction("com.letgoapps.chill.ACTION_SHOW_DAILY_REMINDER");
        // A true cancel selects FLAG_CANCEL_CURRENT, which drops the existing PendingIntent;
        // otherwise FLAG_UPDATE_CURRENT keeps it and updates its extras. The request code equals
        // the daily notification id.
        return PendingIntent.getBroadcast(context, 100218, i, cancel ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildRandomReminderIntent(Context context, int index, boolean cancel) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction("com.letgoapps.chill.ACTION_SHOW_RANDOM_DAILY_REMINDER");
        i.putExtra("index", index);
        int cancelFlag = cancel ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        // The index is both an extra, read back in onReceive, and part of the request code, so
        // each slot is a separate PendingIntent and alarm.
        return PendingIntent.getBroadcast(context, 210223 + index, i, cancelFlag);
    }

    private Moment pickRandomMoment(Context context) {
        long start = System.currentTimeMillis();
        List<Moment> moments = MomentsLoader.loadMoments(context);
        Random random = new Random(System.currentTimeMillis());
        // Random.nextInt needs a positive bound, so the loaded list must not be empty; each moment
        // is equally likely.
        int nextIndex = random.nextInt(moments.size());
        Moment moment = moments.get(nextIndex);
        Timber.d("Random moment found in %dms", System.currentTimeMillis() - start);
        return moment;
    }

}
