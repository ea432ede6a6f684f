/*
 * Keeps the app's persisted settings, each a PreferenceValue with a fixed key and default in the
 * private "DailyBibleInspirations" SharedPreferences file. init must run first: it points
 * PreferenceValue at that file and creates every field, and the fields stay null until then.
 * Getters read through each value's in-memory cache, and setters write both the cache and the
 * file. The stored translation code is turned back into a Language to serve LanguageSelection.
 */
package com.allanor.helpers;

import android.content.Context;

import com.allanor.interfaces.LanguageSelection;
import com.allanor.models.Language;

import java.util.Locale;

public class AppSettings implements LanguageSelection {
    private PreferenceValue<String> translation;
    private PreferenceValue<Boolean> firstLaunch;
    private PreferenceValue<Boolean> removeAds;
    private PreferenceValue<String> removeAdsPrice;
    private PreferenceValue<Boolean> dailyReminderOn;
    private PreferenceValue<Integer> reminderHour;
    private PreferenceValue<Integer> reminderMinute;
    private PreferenceValue<Integer> randomRemindersCount;
    private PreferenceValue<Integer> lastVerse;

    public void init(Context context) {
        // This must come before the fields are built, because each PreferenceValue takes the
        // global preferences in its constructor.
        PreferenceValue.setGlobalPreferences(context.getSharedPreferences("DailyBibleInspirations", Context.MODE_PRIVATE));

        // The locale-based default applies only while no translation has been stored.
        translation = new PreferenceValue<>("bibleTranslation", defaultLanguage(context), String.class);
        removeAds = new PreferenceValue<>("removeAds", false, Boolean.class);
        // There is no default, so getRemoveAdsPrice returns null until a price is set.
        removeAdsPrice = new PreferenceValue<>("removeAdsPriceInLocalCurrency", String.class);
        dailyReminderOn = new PreferenceValue<>("dailyReminderOn", false, Boolean.class);
        reminderHour = new PreferenceValue<>("dailyReminderHour", 9, Integer.class);
        reminderMinute = new PreferenceValue<>("dailyReminderMinute", 0, Integer.class);
        randomRemindersCount = new PreferenceValue<>("randomRemindersCount", 0, Integer.class);

        firstLaunch = new PreferenceValue<>("firstLaunch", true, Boolean.class);
        // -1 is returned while no verse index has been saved.
        lastVerse = new PreferenceValue<>("lastVerse", -1, Integer.class);
    }

    private String defaultLanguage(Context context) {
        // es maps to SPANISH and ko to KOREAN; zh maps to CHINESE only with country CN, so zh_TW,
        // like any other locale, gets ENGLISH_WEB.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        return language.equals("es") ? Language.SPANISH.getCode() : language.equals("ko") ? Language.KOREAN.getCode() :
                (language.equals("zh") && locale.getCountry().equals("CN")) ? Language.CHINESE.getCode() : Language.ENGLISH_WEB.getCode();
    }

    public boolean isDailyReminderOn() {
        return dailyReminderOn.get();
    }

    public String getRemoveAdsPrice() {
        return removeAdsPrice.get();
    }

    @Override
    public Language getSelectedLanguage() {
        return Language.fromCode(translation.get());
    }

    public void setLanguage(Language language) {
        translation.set(language.getCode());
    }

    public boolean isRemoveAds() {
        return removeAds.get();
    }

    public void setRemoveAds(boolean removeAds) {
        this.removeAds.set(removeAds);
    }

    /**
     * The three values are written one after another, each with its own apply.
     */
    public void setDailyReminder(boolean on, int hour, int minute) {
        dailyReminderOn.set(on);
        reminderHour.set(hour);
        reminderMinute.set(minute);
    }

    public int getReminderHour() {
        return reminderHour.get();
    }

    public int getReminderMinute() {
        return reminderMinute.get();
    }

    public int getRandomRemindersCount() {
        return randomRemindersCount.get();
    }

    public void setRandomRemindersCount(int remindersCount) {
        this.randomRemindersCount.set(remindersCount);
    }

    public boolean hasRandomReminders() {
        // A count of 0 means random reminders are off; ReminderDialogs stores 0 when its switch is
        // off.
        return randomRemindersCount.get() > 0;
    }

    public void setRemoveAdsPrice(String priceInLocalCurrency) {
        removeAdsPrice.set(priceInLocalCurrency);
    }

    public int getLastVerse() {
        return lastVerse.get();
    }

    public void setLastVerse(int verseIndex) {
        lastVerse.set(verseIndex);
    }

    public boolean isFirstLaunch() {
        return firstLaunch.get();
    }

    public void markLaunched() {
        firstLaunch.set(false);
    }
}
