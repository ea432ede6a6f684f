/*
 * Shows two reminder dialogs: a daily reminder with an on/off switch and a time picker, and random
 * reminders with a switch and a count picker from 1 to 5. Both start from the values in
 * AppSettings. Only OK saves: it stores the choice, asks AlarmReceiver to update the matching
 * reminder and then calls the optional listener; Cancel changes nothing.
 */
package com.allanor.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.letgoapps.chill.R;
import com.allanor.interfaces.AdsStatusListener;
import com.allanor.interfaces.ResultListener;
import com.allanor.receivers.AlarmReceiver;

public class ReminderDialogs {
    /**
     * The switch starts at the stored state. The callback saves the switch and time, then
     * requests the daily reminder update.
     */
    public static void showTimePickerDialog(final AppSettings settings, final Context context, final AdsStatusListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_dialog, null);

        final Switch reminderSwitch = (Switch) view.findViewById(R.id.reminderSwitcher);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.datePicker);

        // The switch is set before its listener is attached, so the listener does not run for the
        // stored state.
        reminderSwitch.setChecked(settings.isDailyReminderOn());
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (timePicker != null) {
                    timePicker.setEnabled(isChecked);
                }
            }
        });

        // Blocking descendant focus keeps the picker's inner text fields from taking focus, so
        // values change by scrolling.
        timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Stored hour and minute prefill the picker; with no saved time, 9 and 0 give 9:00.
        timePicker.setCurrentHour(settings.getReminderHour());
        timePicker.setCurrentMinute(settings.getReminderMinute());

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, true);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Settings are written first; apply updates the in-memory preferences at once, so
                // code run by the update request can read the new values.
                settings.setDailyReminder(reminderSwitch.isChecked(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                AlarmReceiver.requestDailyReminderUpdate(context);
                if (listener != null) {
                    listener.onDailyReminderChanged(reminderSwitch.isChecked());
                }
            }
        });

        builder.show();
    }

    public static void showNumberPickerDialog(final AppSettings settings, final Context context, final ResultListener resultListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_dialog, null);

        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
        numberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setValue(settings.getRandomRemindersCount());
        // Wrapping is off, so scrolling stops at 1 and 5 instead of rolling over.
        numberPicker.setWrapSelectorWheel(false);

        final Switch reminderSwitch = (Switch) view.findViewById(R.id.reminderSwitcher);

        reminderSwitch.setChecked(settings.hasRandomReminders());
        reminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                numberPicker.setEnabled(isChecked);
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(view, true);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // With the switch off, 0 is stored, which hasRandomReminders treats as off.
                settings.setRandomRemindersCount(reminderSwitch.isChecked() ? numberPicker.getValue() : 0);
                AlarmReceiver.requestRandomReminderUpdate(context);

                if (resultListener != null) {
                    // The listener gets the picker value even when the switch is off, although 0
                    // was stored in that case.
                    resultListener.onResult(reminderSwitch.isChecked(), numberPicker.getValue());
                }
            }
        });

        builder.show();
    }
}
