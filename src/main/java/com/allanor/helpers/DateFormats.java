/*
 * Formats dates as short month-day strings and as 12-hour times with an AM/PM marker, returning an
 * empty string for a null date.
 */
package com.allanor.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormats {
    /**
     * Both shared formats take the device locale once, when the class loads.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private static final SimpleDateFormat shortDateFormat =  new SimpleDateFormat("MMM d", Locale.getDefault());

    public static String formatShortDate(Date date) {
        return date != null ? shortDateFormat.format(date) : "";
    }

    public static String formatShortDateForLocale(Date date, AppSettings settings) {
        // Month names follow the app's selected language rather than the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d", new Locale(settings.getSelectedLanguage().getLanguageCode(), ""));
        return date != null ? sdf.format(date) : "";
    }

    public static String formatTime(Date date) {
        return date != null ? timeFormat.format(date) : "";
    }
}
