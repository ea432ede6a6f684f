/*
 * Told when the daily reminder setting is turned on or off.
 */
package com.allanor.interfaces;

public interface AdsStatusListener {
    void onDailyReminderChanged(boolean isOn);
}
