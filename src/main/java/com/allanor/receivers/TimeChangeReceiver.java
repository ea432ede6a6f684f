/*
 * Runs once a day around midnight to announce a new day: it posts a DayChangeEvent on the app's
 * event bus and asks AlarmReceiver to reschedule random reminders, which AlarmReceiver does only
 * for the CHILL flavour.
 */
package com.allanor.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

import com.allanor.App;
import com.allanor.events.DayChangeEvent;

import java.util.Calendar;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("onReceive: %s", intent.toString());
        App.eventBus.post(new DayChangeEvent());
        AlarmReceiver.requestRandomReminderUpdate(context);
    }


    public static void scheduleMidnightAlarm(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The fields are set to today's 00:00:00 and one day is added, giving the coming midnight;
        // milliseconds are not cleared. Inexact repeating lets the system shift delivery. The
        // fixed request code with FLAG_UPDATE_CURRENT means a repeated call replaces the same
        // alarm instead of adding another.
        calendar.add(Calendar.DAY_OF_YEAR, 1);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TimeChangeReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 100220, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
    }

}
