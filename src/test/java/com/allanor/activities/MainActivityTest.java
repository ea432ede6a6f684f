/*
 * Shared launch and UI helpers for the activity tests, plus the first-launch test. start builds
 * MainActivity through its full setup and drains the main looper. restart writes the launch flag
 * and saved day, and resets the App flag, before calling start. page, idleUntil, click and install
 * give other tests access to pager fragments, polling, debounced clicks and fake share targets.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.allanor.App;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // setup() drives the activity through create, start and resume; the idle then runs work
        // posted during those steps.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A later start in the same process: not the first install and not a fresh process. */
    static MainActivity restart(int savedDay) {
        // Settings are written before start so they are in place when the activity is built.
        // markLaunched keeps the welcome cover from being chosen.
        App.settings.markLaunched();
        App.settings.setLastVerse(savedDay);
        ((App) RuntimeEnvironment.getApplication()).setLaunched(false);
        return start();
    }

    /** Runs the main looper until done, while background work (Picasso, the store's AsyncTask) goes on. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Bounded wait of at most 500 rounds of 10 ms, about five seconds. The final assert fails
        // the test if the condition never became true.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** ButterKnife's debouncing drops a click until the looper has run once after the last one. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app whose activity takes ACTION_SEND of the given types. */
    static void install(String packageName, String... types) throws Exception {
        // The fake activity is named after the package with a Share suffix.
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        // Re-installing the same package does not add a second activity entry. Each type gets its
        // own filter with the DEFAULT category, which implicit activity resolution requires.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        for (String type : types) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, type);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    static View page(MainActivity activity, int position) {
        // Asks the pager's adapter for the fragment at that position and returns its root view.
        Fragment fragment = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position);
        return fragment.getView();
    }

    @Test
    public void firstLaunchShowsTheWelcomeCoverAndClearsTheFlag() {
        MainActivity activity = start();

        // A first launch opens on position 0, the welcome cover, with the header and share button
        // hidden.
        assertEquals(0, activity.viewPager.getCurrentItem());
        View cover = page(activity, 0);
        assertEquals(activity.getString(R.string.welcome_text), ((TextView) cover.findViewById(R.id.top_text_view)).getText().toString());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.slider_help).getVisibility());
        assertEquals(View.INVISIBLE, activity.dateText.getVisibility());
        assertEquals(View.INVISIBLE, activity.shareButton.getVisibility());
        // Starting once clears the first-launch flag, so later starts skip the welcome.
        assertFalse(App.settings.isFirstLaunch());
    }
}
