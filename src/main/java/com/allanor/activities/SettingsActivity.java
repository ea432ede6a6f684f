/*
 * Settings screen that shows the remove-ads offer with its stored price, the daily and random
 * reminder states, and, depending on ProductFlavour.flavour, a translation picker or a
 * random-reminder row. Row clicks arrive through the view binder and open ReminderDialogs or
 * TranslationDialog pickers, the store page, the FAQ URL or an email chooser. Results come back
 * through onDailyReminderChanged, onResult and onLanguageSelected, which refresh the value labels.
 * onCreate and onResume both read preferences, so the labels reflect changes made while the screen
 * was hidden.
 */
package com.allanor.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.letgoapps.chill.R;
import com.allanor.App;
import com.allanor.AppType;
import com.allanor.ProductFlavour;
import com.allanor.interfaces.AdsStatusListener;
import com.allanor.interfaces.LanguageListener;
import com.allanor.interfaces.ResultListener;
import com.allanor.fragments.dialogs.TranslationDialog;
import com.allanor.helpers.DateFormats;
import com.allanor.helpers.ReminderDialogs;
import com.allanor.models.BibleText;
import com.allanor.models.Language;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SettingsActivity extends BaseActivity implements LanguageListener, ResultListener, AdsStatusListener {
    @Bind(R.id.languageTextValue)
    TextView languageTextView;
    @Bind(R.id.removeAds)
    View removeAdsView;
    @Bind(R.id.reminderTextValue)
    TextView reminderTextView;
    @Bind(R.id.reminderCountTextValue)
    TextView reminderCountTextView;
    @Bind(R.id.removeAdsText)
    TextView removeAdsText;

    /**
     * Set only in the Bible flavour and null otherwise; a null value makes chooseLanguage do
     * nothing.
     */
    private BibleText bibleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the navigation-bar colour are applied before super.onCreate inflates
        // the layout. The window lays out under the status bar, which setupToolbar offsets with
        // top padding.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setNavigationBarColor(Color.BLACK);

        super.onCreate(savedInstanceState);

        setupToolbar();

        // Runs after super.onCreate because removeAdsView and the other fields are bound there.
        if (preferences.isRemoveAds()) {
            removeAdsView.setVisibility(View.GONE);
        } else {
            // When no price is stored, the plain label is shown. Otherwise the price is formatted
            // into the detail string.
            String removeAdsLabel = TextUtils.isEmpty(preferences.getRemoveAdsPrice()) ? getString(R.string.removeAds) : getString(R.string.removeAdsDetail, preferences.getRemoveAdsPrice());
            removeAdsText.setText(removeAdsLabel);
        }

        onDailyReminderChanged(preferences.isDailyReminderOn());

        if (ProductFlavour.flavour == AppType.BIBLE) {
            // -1 is passed on when the intent carries no day_of_year extra.
            int day = getIntent().getIntExtra("day_of_year", -1);
            bibleText = App.textRepository.getBibleText(day);
            findViewById(R.id.language).setVisibility(View.VISIBLE);
            findViewById(R.id.language_divider).setVisibility(View.VISIBLE);
            languageTextView.setText(preferences.getSelectedLanguage().getStringResId());
        } else if (ProductFlavour.flavour == AppType.CHILL) {
            findViewById(R.id.random_reminder).setVisibility(View.VISIBLE);
            findViewById(R.id.random_reminder_divider).setVisibility(View.VISIBLE);
            // Reuses the number-picker callback to render the stored random-reminder state at
            // startup.
            onResult(preferences.hasRandomReminders(), preferences.getRandomRemindersCount());
        }

        // The FAQ row and its divider appear only when the helpFaqUrl resource is non-empty, so
        // showFaq is never reachable with an empty URI.
        if (getString(R.string.helpFaqUrl).length() > 0) {
            findViewById(R.id.faq).setVisibility(View.VISIBLE);
            findViewById(R.id.faq_divider).setVisibility(View.VISIBLE);
        }
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settindgs;
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            // Top padding equal to the status-bar height keeps the toolbar content below the
            // status bar, which the window draws under.
            toolbar.setPadding(0,getStatusBarHeight(), 0, 0);
        }
        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if the lookup returns 0,
        // the result stays 0 and no padding is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here because a purchase that finishes while this screen is paused stores the
        // flag through onAdsRemovedResult. The row is only ever hidden, never shown again.
        if (preferences.isRemoveAds()) {
            removeAdsView.setVisibility(View.GONE);
        }
        onDailyReminderChanged(preferences.isDailyReminderOn());
    }

    /**
     * Delegates to BaseActivity.removeAds, which launches a purchase only while ads are not yet
     * removed.
     */
    @Override
    @OnClick(R.id.removeAds)
    public void removeAds() {
        super.removeAds();
    }

    @OnClick(R.id.email)
    void contactSupport() {
        // The subject becomes the emailSupportSubject text, a space, "1.0.3 (13)", then the device
        // string in parentheses, for example "... 1.0.3 (13) (maker model release)".
        StringBuilder sb = new StringBuilder(getString(R.string.emailSupportSubject));
        String appVersion = getAppVersion(this);
        String deviceInfo = getDeviceInfo(this);
        sb.append(" ").append(appVersion);
        sb.append(" (").append(deviceInfo).append(")");
        // The emailSupport string becomes the chooser title and the built string the subject;
        // sendEmail adds the recipient.
        sendEmail(getString(R.string.emailSupport), sb.toString());
    }

    @OnClick(R.id.language)
    void chooseLanguage() {
        if (bibleText != null) {
            TranslationDialog.newInstance(bibleText, preferences.getSelectedLanguage(), this).showDialog(getSupportFragmentManager());
        }
    }

    @OnClick(R.id.reviewApp)
    void reviewApp() {
        // Opens this package's store listing in whatever app handles ACTION_VIEW for that URL.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @OnClick(R.id.daily_reminder)
    void setReminder() {
        // The label is refreshed by onDailyReminderChanged, which onResume also calls with the
        // stored flag.
        ReminderDialogs.showTimePickerDialog(preferences, this, this);
    }

    @OnClick(R.id.random_reminder)
    void setRandomReminder() {
        ReminderDialogs.showNumberPickerDialog(preferences, this, this);
    }


    @OnClick(R.id.faq)
    void showFaq() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.helpFaqUrl))));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen instead of navigating to a parent
            // activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDailyReminderChanged(boolean isOn) {
        if (isOn) {
            // Keeps today's date and replaces only the hour and minute from preferences; for hour
            // 7 and minute 30, the formatted value is today at 7:30.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, preferences.getReminderHour());
            calendar.set(Calendar.MINUTE, preferences.getReminderMinute());
            reminderTextView.setText(DateFormats.formatTime(calendar.getTime()));
        } else {
            reminderTextView.setText(R.string.off);
        }
    }

    private String getDeviceInfo(Context context) {
        String manufacturer;
        String model;
        String androidVersion;
        try {
            manufacturer = Build.MANUFACTURER;
            model = Build.MODEL;
            androidVersion = Build.VERSION.RELEASE;
            // Joins manufacturer, model and release with single spaces; "UNKNOWN" is returned only
            // if building the string throws.
            return String.format("%s %s %s", manufacturer, model, androidVersion);
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    private String getAppVersion(Context context) {
        String appVersionName;
        int appVersionCode;
        try {
            // Formats the name, then the code in parentheses, giving "1.0.3 (13)".
            appVersionName = "1.0.3";
            appVersionCode = 13;
            return String.format("%s (%d)", appVersionName, appVersionCode);
        } catch (Exception e) {
        }
        return "UNKNOWN";
    }

    private void sendEmail(String title, String subject) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        PackageManager pm = getPackageManager();
        // Lists every activity that accepts ACTION_SEND with message/rfc822; the loop then filters
        // them by package name.
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        List<LabeledIntent> extraIntents = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++) {
            ResolveInfo info = matches.get(i);
            String packageName = info.activityInfo.packageName;
            // Leave out apps that accept rfc822 but are not mail clients
            boolean backup = packageName.contains("com.estrongs.android.pop") || packageName.contains("com.skype") || packageName.contains("com.google.android.apps.docs")
                    || packageName.contains("com.anydo") || packageName.contains("com.flyingottersoftware.mega") || packageName.contains("com.evernote")
                    || packageName.contains("com.google.android.apps.docs");
            // Each kept app gets an explicit intent carrying the support address, the subject, and
            // a label and icon taken from its ResolveInfo.
            if (!backup) {
                Intent backupIntent = new Intent();
                backupIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                backupIntent.setAction(Intent.ACTION_SEND);
                backupIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.emailAddress)});
                backupIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                backupIntent.setType("message/rfc822");
                backupIntent.setPackage(packageName);
                extraIntents.add(new LabeledIntent(backupIntent, packageName, info.loadLabel(pm), info.icon));
            }
        }

        Intent chooserIntent = null;
        // The first labelled intent becomes the chooser's target and the rest are offered as
        // initial intents. With 3 kept apps, one is the target and 2 go into
        // EXTRA_INITIAL_INTENTS. With none kept, the chooser wraps an empty Intent.
        if (extraIntents.isEmpty()) {
            chooserIntent = Intent.createChooser(new Intent(), title);
        } else {
            chooserIntent = Intent.createChooser(extraIntents.remove(0), title);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new LabeledIntent[extraIntents.size()]));
        }
        startActivity(chooserIntent);
    }

    @Override
    public void onResult(boolean enabled, int number) {
        // Called by the number picker and from onCreate; when enabled with number 3 the label
        // reads "3", otherwise it shows the off string.
        if (enabled) {
            reminderCountTextView.setText(String.valueOf(number));
        } else {
            reminderCountTextView.setText(R.string.off);
        }
    }

    @Override
    public void onLanguageSelected(Language language) {
        // Stores the choice and updates the label; bibleText is not reloaded here.
        preferences.setLanguage(language);
        languageTextView.setText(language.getStringResId());
    }
}
