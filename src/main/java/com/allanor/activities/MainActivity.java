/*
 * Hosts the day-by-day pager, keeps the shown day across restarts, and drives sharing, settings,
 * notifications and the banner ad. Every page selection saves the position to App.settings, either
 * as a day index or as a marker for the first or last page. restorePosition and goToDay turn that
 * value back into a pager item. They choose today instead after a fresh process start or a back
 * press, both of which set the App launched flag. A day-change event rebuilds the adapter and
 * returns to the saved day, and onStart reconfigures the banner or removes it once ads are bought.
 */
package com.allanor.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kobakei.ratethisapp.RateThisApp;
import com.letgoapps.chill.R;
import com.allanor.App;
import com.allanor.ProductFlavour;
import com.allanor.adapters.CalendarPagerAdapter;
import com.allanor.events.DayChangeEvent;
import com.allanor.interfaces.AdsRemovalListener;
import com.allanor.interfaces.Marker;
import com.allanor.interfaces.ProductInfo;
import com.allanor.models.TextModelFactory;
import com.allanor.helpers.DateFormats;
import com.allanor.helpers.ShareHelper;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Marker,
        AdsRemovalListener, MoPubView.BannerAdListener {

    // Stored instead of a day when the first or the last page was shown
    private static final int DAY_FIRST = -1;
    private static final int DAY_LAST = -2;

    @Bind(R.id.pager)
    ViewPager viewPager;

    @Bind(R.id.dateText)
    TextView dateText;

    @Bind(R.id.shareButton)
    View shareButton;

    @Bind(R.id.adView)
    MoPubView moPubView;

    @Bind(R.id.adLayout)
    LinearLayout adViewContainer;

    /**
     * Created in setupPager and replaced on each day change, so position lookups must go through
     * the current instance.
     */
    private CalendarPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerForBilling();
        setupPager();
        showNotification(getIntent());
        // Must follow setupPager, because restoring a day needs the adapter's range and positions.
        restorePosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves on stop as well, so the last shown page survives the process ending.
        savePosition();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RateThisApp.onStart(this);
        RateThisApp.showRateDialogIfNeeded(this);
        // Runs on every start, so a purchase made while the activity was hidden removes the banner
        // on return.
        setupAdViews();
    }

    @Override
    protected void onDestroy() {
        if (moPubView != null) {
            moPubView.destroy();
            moPubView = null;
        }
        super.onDestroy();
    }

    private boolean isAppLaunched() {
        return ((App) getApplication()).getLaunched();
    }

    private void setAppLaunched(boolean value) {
        ((App) getApplication()).setLaunched(value);
    }

    /**
     * There are three cases. The first launch ever opens page 0 and records the launch. A newly
     * started process, with the launched flag set, opens today. Otherwise the saved day comes
     * back. The first two cases clear the flag, so later recreations restore the saved day
     * instead.
     */
    private void restorePosition() {
        if (App.settings.isFirstLaunch()) {
            viewPager.setCurrentItem(0);
            App.settings.markLaunched();
            setAppLaunched(false);
        }
        else if (isAppLaunched()) {
            setAppLaunched(false);
            goToToday();
        }
        else {
            int verse = App.settings.getLastVerse();
            goToDay(verse);
        }
    }

    /**
     * Reverses savePosition: -1 opens page 0, -2 asks for item getCount(), and a day the adapter
     * reports as out of range falls back to today. Any other day maps to its page through
     * toDayIndex.
     */
    private void goToDay(int verse) {
        if (verse == DAY_FIRST) {
            viewPager.setCurrentItem(0);
        }
        else if (verse == DAY_LAST) {
            viewPager.setCurrentItem(pagerAdapter.getCount());
        }
        else if (!pagerAdapter.isInRange(verse)) {
            goToToday();
        }
        else {
            int position = pagerAdapter.toDayIndex(verse);
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Edge pages are stored as DAY_FIRST or DAY_LAST rather than as a day, so reopening lands on
     * the same edge page and not on a neighbouring day.
     */
    private void savePosition() {
        int position = viewPager.getCurrentItem();
        int verse;
        if (pagerAdapter.isFirstPosition(position)) {
            verse = DAY_FIRST;
        }
        else if (pagerAdapter.isLastPosition(position)) {
            verse = DAY_LAST;
        }
        else {
            verse = pagerAdapter.getDayIndex(position);
        }
        App.settings.setLastVerse(verse);
    }

    /**
     * Builds the shareable model for a day of the year from the current preferences.
     */
    public ProductInfo createPage(int dayOfYear) {
        return TextModelFactory.create(preferences, dayOfYear);
    }

    private ProductInfo getCurrentPage() {
        return createPage(getDayOfPosition(viewPager.getCurrentItem()));
    }

    private int getDayOfPosition(int position) {
        return pagerAdapter.getDayIndex(position);
    }

    @Override
    public void removeAds() {
        super.removeAds();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getAction())
                    && intent.getAction().equals("com.letgoapps.chill.ACTION_SHOW_TODAYS_VERSE")) {
                goToToday();
            }
            showNotification(intent);
        }
    }

    /**
     * Opens NotificationActivity with the notification's title and data only when the intent
     * carries a notification extra and was not relaunched from the recent-apps list. This keeps
     * reopening from recents from showing the same message again.
     */
    private void showNotification(Intent i) {
        if (i.getExtras() != null && i.getExtras().containsKey("notification")) {
            boolean shouldShow = true;
            if ((i.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                shouldShow = false;
            }
            if (shouldShow) {
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.putExtra("notification_title", i.getStringExtra("notification_title"));
                intent.putExtra("notification_data", i.getStringExtra("notification_data"));
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.shareButton)
    void showShareActionsDialog() {
        // Below API 21 the helper's own chooser is used. From API 21 the system chooser gets
        // per-package replacement extras: four listed packages receive the share link as text, two
        // listed mail packages receive the share message, and all others get the default share
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ShareHelper.showShareChooser(this, getCurrentPage(), this);
        }
        else {
            ProductInfo textModel = getCurrentPage();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, textModel.getHeader());
            intent.putExtra(Intent.EXTRA_TEXT, textModel.getShareText());
            Bundle bundle = new Bundle();
            Bundle linkBundle = new Bundle();
            linkBundle.putString(Intent.EXTRA_TEXT, textModel.getShareLink());
            bundle.putBundle("com.twitter.android", linkBundle);
            bundle.putBundle("com.facebook.katana", linkBundle);
            bundle.putBundle("com.facebook.orca", linkBundle);
            bundle.putBundle("com.whatsapp", linkBundle);
            Bundle messageBundle = new Bundle();
            messageBundle.putString(Intent.EXTRA_TEXT, textModel.getShareMessage());
            bundle.putBundle("com.google.android.gm", messageBundle);
            bundle.putBundle("com.yahoo.mobile.client.android.mail", messageBundle);
            Intent chooserIntent;
            // The IntentSender overload of createChooser exists from API 22; it reports the picked
            // target through ChooserResultReceiver's pending intent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                chooserIntent = Intent.createChooser(intent, "Share via");
            }
            else {
                chooserIntent = Intent.createChooser(intent, "Share via",
                        ChooserResultReceiver.createChooserPendingIntent(this).getIntentSender());
            }

            chooserIntent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, bundle);
            startActivity(chooserIntent);
        }
    }

    @OnClick(R.id.menuButton)
    void showSettings() {
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        int position = viewPager.getCurrentItem();
        // Settings always receive a real day of the year; on an edge page, which has no day,
        // today's day is sent instead.
        if (!pagerAdapter.isFirstPosition(position) && !pagerAdapter.isLastPosition(position)) {
            position = pagerAdapter.getDayIndex(position);
        }
        else {
            position = pagerAdapter.getDayIndex(pagerAdapter.getTodayPosition());
        }
        intent.putExtra("day_of_year", position);
        startActivity(intent);
    }

    private boolean isTablet() {
        Configuration configuration = getResources().getConfiguration();
        // Compares only the size bucket of screenLayout; both large and xlarge count as
        // tablet-sized.
        boolean xlarge = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        display.getMetrics(displaymetrics);
        float scaleFactor = getResources().getDisplayMetrics().density;
        float widthPixels = displaymetrics.widthPixels;
        // Converts pixels to dp; for example, 1600 px at density 2.0 gives 800 dp, which
        // qualifies.
        float widthDp = widthPixels / scaleFactor;
        timber.log.Timber.d("Display width in DP:" + widthDp);
        boolean tablet = (xlarge || large);
        // the 728x90 banner is only used on large screens at least 728dp wide
        return tablet && widthDp >= 728;
    }

    @Override
    public void setupAdViews() {
        // Both views become null once ads are removed or the activity is destroyed, so later
        // onStart calls stop here.
        if (adViewContainer == null || moPubView == null) {
            timber.log.Timber.d("Couldn't find adViewContainer and/or moPubView.");
            return;
        }

        boolean isPayed = preferences.isRemoveAds();
        timber.log.Timber.d("SetupAdViews: Ads disabled " + isPayed);
        if (isPayed) {
            adViewContainer.setVisibility(View.GONE);
            // Removes the banner from the layout before destroying it. Nulling the field keeps
            // onDestroy from destroying it a second time.
            adViewContainer.removeView(moPubView);
            moPubView.destroy();
            moPubView = null;
            return;
        }
        adViewContainer.setVisibility(View.VISIBLE);

        // The ad unit id must match the banner size that isTablet chose.
        String adUnitId = isTablet() ? getString(R.string.pub_id_728x90) : getString(R.string.pub_id_320x50);
        moPubView.setAdUnitId(adUnitId);
        moPubView.setTesting(false);
        moPubView.setBannerAdListener(this);
        moPubView.loadAd();
    }

    /**
     * An empty or null title hides the date text but keeps its space (INVISIBLE, not GONE);
     * showShare false hides the share button the same way.
     */
    public void setHeader(boolean showShare, String title) {

        int shareVisibility = View.VISIBLE;
        if (TextUtils.isEmpty(title)) {
            dateText.setVisibility(View.INVISIBLE);
        }
        else {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(title);
        }
        if (!showShare) {
            shareVisibility = View.INVISIBLE;
        }
        shareButton.setVisibility(shareVisibility);
    }

    private void goToToday() {
        // Also saves today's day, so a later restore or day change returns to today.
        viewPager.setCurrentItem(pagerAdapter.getTodayPosition());
        App.settings.setLastVerse(pagerAdapter.getDayIndex(pagerAdapter.getTodayPosition
                ()));
    }

    private void setupPager() {
        pagerAdapter = new CalendarPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps three pages alive on each side of the current one.
        viewPager.setOffscreenPageLimit(3);
        // setupPager runs again on every day change, so old listeners are removed first; this
        // keeps a single registration of this activity.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateHeaderForPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Saves the position on every selection, then sets the header. Edge pages show no title and no
     * share button. Day pages show their date, formatted with preferences for BIBLE and with the
     * short format for CHILL.
     */
    private void updateHeaderForPage(int position) {
        savePosition();
        if (pagerAdapter.isFirstPosition(position) || pagerAdapter.isLastPosition(position)) {
            setHeader(false, null);
        }
        else {
            switch (ProductFlavour.flavour) {
                case BIBLE:
                    setHeader(true, DateFormats.formatShortDateForLocale(pagerAdapter.getDateAt
                            (position).getDate(), this.preferences));
                    break;
                case CHILL:
                    setHeader(true, DateFormats.formatShortDate(pagerAdapter.getDateAt(position).getDate
                            ()));
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(DayChangeEvent event) {
        timber.log.Timber.d("DayChangeEvent");
        super.onEvent(event);
        // Skipped while the launched flag is set, as after a back press. Otherwise the saved day
        // is read before the pager is rebuilt for the new date and is reapplied after it.
        if (!isAppLaunched()) {
            int lastVerse = App.settings.getLastVerse();
            setupPager();
            pagerAdapter.notifyDataSetChanged();
            goToDay(lastVerse);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This callback only runs when the activity handles the change itself instead of being
        // recreated, so the header is redrawn here.
        int position = viewPager.getCurrentItem();
        updateHeaderForPage(position);
    }

    @Override
    public void onBannerLoaded(MoPubView view) {
        timber.log.Timber.d("onBannerLoaded");
    }

    @Override
    public void onBannerFailed(MoPubView view, MoPubErrorCode errorCode) {
        timber.log.Timber.d("onBannerFailed " + errorCode.name());
    }

    @Override
    public void onBannerClicked(MoPubView view) {
        // no-op
    }

    @Override
    public void onBannerExpanded(MoPubView view) {
        // no-op
    }

    @Override
    public void onBannerCollapsed(MoPubView view) {
        // no-op
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the next creation open on today instead of the saved day.
        setAppLaunched(true);
    }
}
