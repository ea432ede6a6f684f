/*
 * Robolectric tests of the main screen's calendar pager. They cover how a day page renders, how
 * the shown position is saved and restored, how the adapter maps positions to days, how the
 * midnight alarm rebuilds the pager, and how the cover links open pickers. Each test launches
 * through the MainActivityTest helpers, which write stored settings first and drain the main
 * looper afterwards. Pager positions run from a cover at 0, through days 1 to today, to a closing
 * cover at today + 1. The saved last-verse value stores the two covers as -1 and -2.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allanor.App;
import com.allanor.adapters.CalendarPagerAdapter;
import com.allanor.fragments.CoverFragment;
import com.allanor.fragments.PageFragment;
import com.allanor.receivers.TimeChangeReceiver;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DayPagesTest {

    /**
     * Day of the year when the test instance is made. Because position n shows day n, this is both
     * today's day index and the position of today's page.
     */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    /**
     * Runs everything queued on the main looper, so work posted by a fired PendingIntent finishes
     * before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CalendarPagerAdapter adapter(MainActivity activity) {
        return (CalendarPagerAdapter) activity.viewPager.getAdapter();
    }

    @Test
    public void aDayPageShowsThatDaysQuoteAndImageAndTheHeader() throws Exception {
        // restart(1) saves day 1, so the pager opens on January 1.
        MainActivity activity = MainActivityTest.restart(1);
        View page = MainActivityTest.page(activity, 1);

        // The page text is the author, a blank line, then the quote.
        assertEquals("Ralph Waldo Emerson\n\nAdopt the pace of nature: her secret is patience.",
                ((TextView) page.findViewById(R.id.text)).getText().toString());
        assertEquals("Jan 1", activity.dateText.getText().toString());
        assertEquals(View.VISIBLE, activity.shareButton.getVisibility());
        final ImageView image = (ImageView) page.findViewById(R.id.image);
        // The image arrives asynchronously, so the test polls instead of asserting at once.
        MainActivityTest.idleUntil(() -> image.getDrawable() != null);

        // getCount() - 1 is the closing cover, where the date header and share button are hidden
        // again.
        activity.viewPager.setCurrentItem(adapter(activity).getCount() - 1);
        assertEquals(View.INVISIBLE, activity.dateText.getVisibility());
        assertEquals(View.INVISIBLE, activity.shareButton.getVisibility());
    }

    @Test
    public void scrollingADayPageChangesTheOverlayAlpha() {
        MainActivity activity = MainActivityTest.restart(1);
        View page = MainActivityTest.page(activity, 1);
        NestedScrollView scrollView = (NestedScrollView) page.findViewById(R.id.scroll_view);
        TextView text = (TextView) page.findViewById(R.id.text);
        // Replacing each of the 120 NUL characters gives 120 lines, enough to make the page
        // scrollable.
        text.setText(new String(new char[120]).replace("\0", "A calm line.\n"));
        // Measure and layout are run by hand so the scroll range reflects the new text before any
        // scrolling.
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
        page.layout(0, 0, page.getWidth(), page.getHeight());
        Drawable overlay = page.findViewById(R.id.background).getBackground();
        // The overlay starts fully transparent at the top of the page.
        assertEquals(0, overlay.getAlpha());

        // Alpha follows the scroll offset. A quarter of the range gives a partial value, scrolling
        // to the full range (clamped to the maximum scroll) reaches 230, and scrolling back to 0
        // restores 0.
        int range = scrollView.computeVerticalScrollRange();
        scrollView.scrollTo(0, range / 4);
        int quarter = overlay.getAlpha();
        scrollView.scrollTo(0, range);
        assertTrue(quarter > 0 && quarter < 230);
        // Confirms the scroll really moved far down, so the 230 reading comes from scrolling and
        // not from a stuck view.
        assertTrue(scrollView.getScrollY() > range / 2);
        assertEquals(230, overlay.getAlpha());
        scrollView.scrollTo(0, 0);
        assertEquals(0, overlay.getAlpha());
    }

    @Test
    public void restoreGoesToTheSavedDayTheCoversOrToday() {
        // Pairs of saved value and expected position. Day 1 opens day 1, -1 opens the first cover,
        // and -2 opens the closing cover. A day past today and 0 both fall back to today. With
        // today = 40, {-2, 41} and {41, 40}.
        int[][] savedAndExpected = {{1, 1}, {-1, 0}, {-2, today + 1}, {today + 1, today}, {0, today}};
        for (int[] c : savedAndExpected) {
            assertEquals(c[1], MainActivityTest.restart(c[0]).viewPager.getCurrentItem());
        }
    }

    @Test
    public void aFreshProcessOrAReopenAfterBackGoesToToday() {
        // Unlike restart, this start leaves the App launched flag alone, and the saved day 1 is
        // not used: the pager lands on today.
        App.settings.markLaunched();
        App.settings.setLastVerse(1);
        MainActivity activity = MainActivityTest.start();
        assertEquals(today, activity.viewPager.getCurrentItem());

        activity.viewPager.setCurrentItem(1);
        // Leaving with back and starting again also ignores the saved position 1 and returns to
        // today.
        activity.onBackPressed();
        assertEquals(today, MainActivityTest.start().viewPager.getCurrentItem());
    }

    @Test
    public void everyPageChangeSavesThePosition() {
        // Each page change writes the last-verse value at once: cover 0 as -1, the closing cover
        // as -2, and a day page as its position.
        MainActivity activity = MainActivityTest.restart(1);
        activity.viewPager.setCurrentItem(0);
        assertEquals(-1, App.settings.getLastVerse());
        activity.viewPager.setCurrentItem(today + 1);
        assertEquals(-2, App.settings.getLastVerse());
        activity.viewPager.setCurrentItem(1);
        assertEquals(1, App.settings.getLastVerse());
    }

    @Test
    public void theAdapterMapsPositionsToDaysFromJanuaryFirstToToday() {
        // A separate adapter is built so the mapping is checked apart from the activity's pager
        // state.
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(MainActivityTest.restart(1).getSupportFragmentManager());
        // Two covers plus one page per day so far. With today = 40 there are 42 positions, 0 to
        // 41.
        assertEquals(today + 2, adapter.getCount());
        assertTrue(adapter.isFirstPosition(0) && !adapter.isFirstPosition(1));
        assertTrue(adapter.isLastPosition(today + 1) && !adapter.isLastPosition(today));
        assertEquals(today, adapter.getTodayPosition());
        // For day positions, both the position-to-day and day-to-position calls are the identity.
        assertEquals(1, adapter.getDayIndex(1));
        assertEquals(today, adapter.toDayIndex(today));
        // isInRange holds only for the day positions 1 to today; both covers are excluded.
        assertTrue(adapter.isInRange(1) && adapter.isInRange(today));
        assertTrue(!adapter.isInRange(0) && !adapter.isInRange(today + 1));
        Calendar first = Calendar.getInstance();
        first.setTime(adapter.getDateAt(1).getDate());
        assertEquals(Calendar.JANUARY, first.get(Calendar.MONTH));
        assertEquals(1, first.get(Calendar.DAY_OF_MONTH));
        assertTrue(adapter.getItem(0) instanceof CoverFragment && adapter.getItem(today + 1) instanceof CoverFragment);
        assertTrue(adapter.getItem(1) instanceof PageFragment);
    }

    @Test
    public void aDayChangeRebuildsThePagerOnTheSavedDayAndRerollsTheReminders() throws Exception {
        // The midnight alarm is already scheduled before any activity is built in this test.
        ShadowAlarmManager.ScheduledAlarm midnightAlarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent alarmIntent = shadowOf(midnightAlarm.operation).getSavedIntent();
        assertEquals(TimeChangeReceiver.class.getName(), alarmIntent.getComponent().getClassName());
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // Next midnight is today at 00:00:00 plus one day. Both times are compared in whole
        // seconds because milliseconds are left unset.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(midnight.getTimeInMillis() / 1000, midnightAlarm.getTriggerAtMs() / 1000);
        assertEquals(AlarmManager.INTERVAL_DAY, midnightAlarm.getIntervalMs());

        MainActivity activity = MainActivityTest.restart(1);
        Object adapter = activity.viewPager.getAdapter();
        // Firing the alarm's PendingIntent broadcasts to TimeChangeReceiver; the idle lets the
        // receiver and the pager rebuild run.
        midnightAlarm.operation.send();
        idle();

        // The pager gets a new adapter instance but still opens on the saved day 1.
        assertNotSame(adapter, activity.viewPager.getAdapter());
        assertEquals(1, activity.viewPager.getCurrentItem());
        boolean rerolled = false;
        // A reroll shows up as an application broadcast carrying the random-reminder update
        // action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            rerolled |= "com.letgoapps.chill.UPDATE_RANDOM_REMINDER".equals(sent.getAction());
        }
        assertTrue(rerolled);
    }

    /**
     * Asserts the view is visible and holds exactly one ClickableSpan spanning exactly the first
     * occurrence of the phrase. It returns that span so the caller can click it.
     */
    private static ClickableSpan link(View cover, int id, String phrase) {
        TextView view = (TextView) cover.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(text.toString().indexOf(phrase), text.getSpanStart(spans[0]));
        assertEquals(text.toString().indexOf(phrase) + phrase.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    @Test
    public void theCoversLinksCoverTheirPhrasesAndOpenThePickers() {
        // With no launch marked, this is a first launch, so page 0 is the welcome cover.
        MainActivity activity = MainActivityTest.start();
        View first = MainActivityTest.page(activity, 0);
        // The reminders link opens the count picker. Switching on with 2 and confirming rewrites
        // the cover text, and the link then covers the new count phrase.
        link(first, R.id.middle_text_view, "mindfulness reminders").onClick(first);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Switch) picker.findViewById(R.id.reminderSwitcher)).setChecked(true);
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(2);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(((TextView) first.findViewById(R.id.middle_text_view)).getText().toString().startsWith("Daily quotes"));
        link(first, R.id.middle_text_view, "2 brief mindfulness reminders");

        // Settings are stored before restart(-2), so the closing cover, which it opens on,
        // reflects them.
        App.settings.setDailyReminder(true, 8, 30);
        App.settings.setRandomRemindersCount(3);
        activity = MainActivityTest.restart(-2);
        View last = MainActivityTest.page(activity, today + 1);
        assertTrue(((TextView) last.findViewById(R.id.top_text_view)).getText().toString().startsWith("Check back tomorrow"));
        // The stored 8:30 is shown as 08:30 AM, and tapping the link opens the time picker dialog.
        link(last, R.id.top_text_view, "every day at 08:30 AM").onClick(last);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.datePicker));
        link(last, R.id.middle_text_view, "3 brief mindfulness reminders");
        link(last, R.id.bottom_text_view, "remove the ads");

        // With the daily reminder off, the top link instead asks the user to select a time.
        App.settings.setDailyReminder(false, 8, 30);
        link(MainActivityTest.page(MainActivityTest.restart(-2), today + 1), R.id.top_text_view, "select a time");
    }
}
