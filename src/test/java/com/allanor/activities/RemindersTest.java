/*
 * Tests scheduling and delivery of the daily reminder and of the random reminders. Settings change
 * either through the SettingsActivity dialogs or directly, followed by a direct AlarmReceiver
 * call. The tests then inspect the shadow AlarmManager's scheduled alarms filtered by intent
 * action, the posted notifications, and the activities a notification tap starts. The dialog
 * helpers click through the debounced click helper and confirm with an idle, so saving and
 * scheduling are done before assertions.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allanor.App;
import com.allanor.helpers.MomentsLoader;
import com.allanor.models.Moment;
import com.allanor.receivers.AlarmReceiver;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * The two alarm actions that tell daily alarms from random ones when filtering.
     */
    private static final String DAILY = "com.letgoapps.chill.ACTION_SHOW_DAILY_REMINDER";
    private static final String RANDOM = "com.letgoapps.chill.ACTION_SHOW_RANDOM_DAILY_REMINDER";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the scheduled alarms whose PendingIntent carries the given action, in the shadow's
     * order. It returns an empty list when none match.
     */
    private List<ScheduledAlarm> alarms(String action) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /**
     * Calls the receiver synchronously, without a broadcast or looper.
     */
    private void receive(String action) {
        new AlarmReceiver().onReceive(app, new Intent(action));
    }

    /**
     * Clicks through the debounced helper so repeated clicks in one test are not dropped, then
     * returns the dialog the click showed.
     */
    private static MaterialDialog clickRow(SettingsActivity settings, int row) {
        MainActivityTest.click(settings.findViewById(row));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(MaterialDialog dialog) {
        // The idle lets posted work finish (saving, scheduling, row text) before the caller
        // asserts.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Today at the given hour and minute with zero seconds. Milliseconds stay at the current
     * value, so callers compare in whole seconds.
     */
    private static Calendar at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    /**
     * Fails unless exactly one notification was posted.
     */
    private static Notification onlyNotification(Context context) {
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void theTimePickerSavesTheReminderAndSetsADailyAlarm() {
        // Stored as off at 7:15, so the dialog must open unswitched but prefilled with that time.
        App.settings.setDailyReminder(false, 7, 15);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Off", settings.reminderTextView.getText().toString());
        MaterialDialog dialog = clickRow(settings, R.id.daily_reminder);
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.datePicker);
        assertEquals(7, (int) picker.getCurrentHour());
        assertEquals(15, (int) picker.getCurrentMinute());
        Switch reminderSwitch = (Switch) dialog.findViewById(R.id.reminderSwitcher);
        assertFalse(reminderSwitch.isChecked());
        reminderSwitch.setChecked(true);
        picker.setCurrentHour(23);
        picker.setCurrentMinute(59);
        ok(dialog);

        assertTrue(App.settings.isDailyReminderOn());
        // The 23:59 choice is shown in 12-hour form.
        assertEquals("11:59 PM", settings.reminderTextView.getText().toString());
        ScheduledAlarm alarm = alarms(DAILY).get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The alarm wakes the device, repeats daily, and first fires today at 23:59.
        assertEquals(at(23, 59).getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
    }

    @Test
    public void aPassedTimeStartsTomorrowAndTheSwitchOffCancels() {
        // Midnight today has always passed when the test runs, so the first trigger must move to
        // tomorrow.
        App.settings.setDailyReminder(true, 0, 0);
        // This action makes the receiver reschedule the daily alarm from the stored settings.
        receive("com.letgoapps.chill.UPDATE_REMINDER");
        Calendar tomorrow = at(0, 0);
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarms(DAILY).get(0).triggerAtTime / 1000);

        App.settings.setDailyReminder(false, 0, 0);
        receive("com.letgoapps.chill.UPDATE_REMINDER");
        // With the reminder switched off, rescheduling leaves no daily alarm at all.
        assertTrue(alarms(DAILY).isEmpty());
    }

    @Test
    public void theDailyAlarmPostsTheReminderWhoseTapGoesToToday() throws Exception {
        // With the reminder off, the daily action posts nothing.
        receive(DAILY);
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        App.settings.setDailyReminder(true, 9, 0);
        receive(DAILY);
        Notification notification = onlyNotification(app);
        assertEquals(app.getString(R.string.app_name_full), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notificationMessage), notification.extras.getString(Notification.EXTRA_TEXT));

        // Opened on day 1 so the tap's jump to today is visible.
        MainActivity activity = MainActivityTest.restart(1);
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Sending the content intent only records the started activity, so the test hands it to
        // onNewIntent itself.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        activity.onNewIntent(tap);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), activity.viewPager.getCurrentItem());
    }

    @Test
    public void theCountPickerSetsOneAlarmPerReminderAndTheSwitchOffCancelsThemAll() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        MaterialDialog dialog = clickRow(settings, R.id.random_reminder);
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.picker);
        // The count picker offers 1 to 5 reminders.
        assertEquals(1, picker.getMinValue());
        assertEquals(5, picker.getMaxValue());
        Switch reminderSwitch = (Switch) dialog.findViewById(R.id.reminderSwitcher);
        assertFalse(reminderSwitch.isChecked());
        reminderSwitch.setChecked(true);
        picker.setValue(3);
        ok(dialog);

        assertEquals("3", settings.reminderCountTextView.getText().toString());
        Set<Integer> requestCodes = new HashSet<>();
        // Each random alarm must have its own request code so the three PendingIntents stay
        // separate. Each must also trigger between 9:00 and 19:00 inclusive, checked in minutes of
        // the day.
        for (ScheduledAlarm alarm : alarms(RANDOM)) {
            requestCodes.add(shadowOf(alarm.operation).getRequestCode());
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.triggerAtTime);
            int minutes = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
            assertTrue(minutes >= 9 * 60 && minutes <= 19 * 60);
        }
        assertEquals(3, requestCodes.size());
        // The alarm repeats daily, so its intent must go out on every day, not only the first.
        alarms(RANDOM).get(0).operation.send();
        alarms(RANDOM).get(0).operation.send();

        // Lowering the count cancels the slots above it.
        for (int count : new int[] {5, 2}) {
            dialog = clickRow(settings, R.id.random_reminder);
            ((NumberPicker) dialog.findViewById(R.id.picker)).setValue(count);
            ok(dialog);
        }
        assertEquals(2, alarms(RANDOM).size());

        dialog = clickRow(settings, R.id.random_reminder);
        // The switch reopens checked because a nonzero count is stored.
        assertTrue(((Switch) dialog.findViewById(R.id.reminderSwitcher)).isChecked());
        ((Switch) dialog.findViewById(R.id.reminderSwitcher)).setChecked(false);
        ok(dialog);
        // Switching off stores a count of 0, shows Off and cancels every random alarm.
        assertEquals(0, App.settings.getRandomRemindersCount());
        assertEquals("Off", settings.reminderCountTextView.getText().toString());
        assertTrue(alarms(RANDOM).isEmpty());
    }

    @Test
    public void aRandomAlarmPostsAMomentThatOpensNotificationActivityOnce() {
        // A nonzero count turns random reminders on, and one receive posts one moment
        // notification.
        App.settings.setRandomRemindersCount(2);
        receive(RANDOM);
        Notification notification = onlyNotification(app);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Moment moment = null;
        // Finds the loaded moment whose title matches the title extra in the tap intent.
        for (Moment candidate : MomentsLoader.loadMoments(app)) {
            if (candidate.getTitle().equals(tap.getStringExtra("notification_title"))) {
                moment = candidate;
            }
        }
        assertEquals(moment.getTitle(), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(moment.getData(), tap.getStringExtra("notification_data"));

        // Launching MainActivity with the tap intent forwards to NotificationActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent shown = shadowOf(main).getNextStartedActivity();
        NotificationActivity notificationActivity = Robolectric.buildActivity(NotificationActivity.class, shown).setup().get();
        assertEquals(moment.getTitle(), notificationActivity.titleTextView.getText().toString());
        assertEquals(moment.getData(), notificationActivity.dataTextView.getText().toString());
        Spanned dismiss = (Spanned) notificationActivity.dismissTextView.getText();
        // Clicking the dismiss text's first span finishes the notification screen.
        dismiss.getSpans(0, dismiss.length(), ClickableSpan.class)[0].onClick(notificationActivity.dismissTextView);
        assertTrue(notificationActivity.isFinishing());

        // Marked as a relaunch from history, the same intent no longer opens NotificationActivity,
        // so the moment is shown once.
        tap.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void bootPackageReplacedAndDateChangedRescheduleBothKinds() {
        App.settings.setDailyReminder(true, 10, 0);
        App.settings.setRandomRemindersCount(2);
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED, Intent.ACTION_DATE_CHANGED}) {
            // The shadow's list is cleared first, so the counts reflect only this broadcast.
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().clear();
            // Sent through the application and delivered on the idle. Each action must leave one
            // daily and two random alarms, and the action string labels any failure.
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action, 1, alarms(DAILY).size());
            assertEquals(action, 2, alarms(RANDOM).size());
        }
    }
}
