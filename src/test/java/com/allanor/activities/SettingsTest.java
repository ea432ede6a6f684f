/*
 * Tests SettingsActivity: how the main screen's menu button opens it with a day extra, and how its
 * rows show stored values and the remove-ads price. Also covered are the support mail chooser and
 * the review link. open clicks the menu button, checks the recorded intent, and builds
 * SettingsActivity from that same intent so its extras carry over. visibility reads a row's
 * visibility by view id.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.allanor.App;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static SettingsActivity open(MainActivity activity) {
        MainActivityTest.click(activity.findViewById(R.id.menuButton));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    private static int visibility(SettingsActivity settings, int id) {
        return settings.findViewById(id).getVisibility();
    }

    @Test
    public void theMenuOpensSettingsForTheShownDayOrTodayOnACover() {
        MainActivity activity = MainActivityTest.restart(1);
        SettingsActivity settings = open(activity);
        // The day_of_year extra is the day shown; the -1 default would reveal a missing extra.
        assertEquals(1, settings.getIntent().getIntExtra("day_of_year", -1));
        ActionBar bar = settings.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Choosing the home (up) item finishes the screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        // On a cover, today's day of the year is sent instead of a position.
        activity.viewPager.setCurrentItem(0);
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), open(activity).getIntent().getIntExtra("day_of_year", -1));
    }

    @Test
    public void theRowsShowTheStoredValuesAndThePriceOnceKnown() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Before a price is known, the row shows the plain label, and random reminders read Off.
        assertEquals("Remove ads", settings.removeAdsText.getText().toString());
        assertEquals("Off", settings.reminderCountTextView.getText().toString());
        assertEquals(View.VISIBLE, visibility(settings, R.id.random_reminder));
        assertEquals(View.VISIBLE, visibility(settings, R.id.random_reminder_divider));
        // Among these rows, only the language row is hidden.
        assertEquals(View.GONE, visibility(settings, R.id.language));
        assertEquals(View.VISIBLE, visibility(settings, R.id.faq));
        assertEquals(View.VISIBLE, visibility(settings, R.id.faq_divider));
        MainActivityTest.click(settings.findViewById(R.id.faq));
        Intent faq = shadowOf(settings).getNextStartedActivity();
        // The help row opens its page with a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://quote-share.example/help", faq.getDataString());

        App.settings.setRandomRemindersCount(2);
        // Starting MainActivity is what stores the remove-ads price here. Once settings hold it, a
        // new SettingsActivity shows it in parentheses, along with the stored reminder count.
        MainActivityTest.start();
        MainActivityTest.idleUntil(() -> App.settings.getRemoveAdsPrice() != null);
        settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("Remove ads ($1.99)", settings.removeAdsText.getText().toString());
        assertEquals("2", settings.reminderCountTextView.getText().toString());
    }

    @Test
    public void contactSupportOffersTheMailAppsAddressedToSupport() throws Exception {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        MainActivityTest.click(settings.findViewById(R.id.email));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // With no mail app installed, the chooser is still titled for support, and the intent it
        // wraps has no action.
        assertEquals("Contact support", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With two packages registered for message/rfc822, the mail intent is pinned to the one
        // installed first here, and no initial intents are added.
        MainActivityTest.install("com.google.android.gm", "message/rfc822");
        MainActivityTest.install("com.evernote", "message/rfc822");
        settings.contactSupport();
        chooser = shadowOf(settings).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", mail.getComponent().getPackageName());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject is the version name, the version code in parentheses, then manufacturer,
        // model and OS release.
        assertEquals("Support request 1.0.3 (13) (" + Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + ")",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void reviewOpensTheStorePageOfTheApp() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // The review row opens the store details page for the app's package id.
        MainActivityTest.click(settings.findViewById(R.id.reviewApp));
        assertEquals("https://play.google.com/store/apps/details?id=com.letgoapps.chill",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }
}
