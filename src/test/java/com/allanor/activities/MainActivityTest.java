package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(MainActivity activity, int position) {
        Fragment fragment = (Fragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position);
        return fragment.getView();
    }

    @Test
    public void firstLaunchShowsTheWelcomeCoverAndClearsTheFlag() {
        MainActivity activity = start();

        assertEquals(0, activity.viewPager.getCurrentItem());
        View cover = page(activity, 0);
        assertEquals(activity.getString(R.string.welcome_text), ((TextView) cover.findViewById(R.id.top_text_view)).getText().toString());
        assertEquals(View.VISIBLE, cover.findViewById(R.id.slider_help).getVisibility());
        assertEquals(View.INVISIBLE, activity.dateText.getVisibility());
        assertEquals(View.INVISIBLE, activity.shareButton.getVisibility());
        assertFalse(App.verseTracker.isFirstLaunch());
    }
}
