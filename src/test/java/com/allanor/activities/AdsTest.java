/*
 * Robolectric tests of the ad and purchase paths: which banner unit is chosen by screen size,
 * purchase attempts against a store that refuses or sells, the state after a sold purchase, and
 * when the rate prompt appears. A Store subclass counts buy requests and is bound for the billing
 * intent. BillingManager is reinitialised so that it binds to that store.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.allanor.App;
import com.allanor.TestApp;
import com.android.vending.billing.PlayStoreService;
import com.letgoapps.chill.R;
import com.mopub.common.MoPub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The store stand-in, made by test code alone to sell the product when asked to. */
    static class Store extends PlayStoreService {
        boolean sells;
        int purchaseRequests;
        String payload;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Counted before the sells check, so refused requests count too.
            purchaseRequests++;
            if (!sells) {
                return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            }
            // Kept so the faked purchase data can return the developer payload that the buy
            // request carried.
            payload = developerPayload;
            Bundle result = response(RESULT_OK);
            // A successful buy response carries a BUY_INTENT. The test later delivers the purchase
            // result itself by calling onActivityResult.
            result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent("store.BUY"), 0));
            return result;
        }
    }

    private Store bindStore(boolean sells) throws Exception {
        Store store = new Store();
        store.sells = sells;
        TestApp.bindStore(app, store);
        // Running init again makes BillingManager bind the store registered just above.
        App.billingManager.init(app);
        MainActivityTest.start();
        // Waits until a price has reached settings, which signals that billing has initialized
        // with this store.
        MainActivityTest.idleUntil(() -> App.settings.getRemoveAdsPrice() != null);
        return store;
    }

    private static ClickableSpan removeAdsLink(MainActivity activity) {
        // The closing cover sits at today + 1 because the pager's count is today + 2. For example,
        // on day 40 the count is 42 and the cover is at position 41.
        View cover = MainActivityTest.page(activity, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1);
        Spanned text = (Spanned) ((TextView) cover.findViewById(R.id.bottom_text_view)).getText();
        // The first clickable span in the cover's bottom text is taken as the remove-ads link. It
        // throws an index error if there is none.
        return text.getSpans(0, text.length(), ClickableSpan.class)[0];
    }

    @Test
    public void theBannerLoadsThePhoneOrTabletAdUnit() {
        MainActivity activity = MainActivityTest.start();
        assertEquals(View.VISIBLE, activity.adViewContainer.getVisibility());
        assertEquals("banner-320x50", activity.moPubView.getAdUnitId());
        assertEquals(MoPub.LocationAwareness.TRUNCATED, MoPub.getLocationAwareness());
        assertEquals(4, MoPub.getLocationPrecision());

        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land");
        assertEquals("banner-728x90", MainActivityTest.start().moPubView.getAdUnitId());
    }

    @Test
    public void theStandInStoreRefusesEveryPurchaseAndNothingChanges() throws Exception {
        Store store = bindStore(false);
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        MainActivityTest.click(settings.removeAdsView);
        // The second attempt comes from the cover link of a restarted main screen. The settings
        // view serves only as the click argument.
        removeAdsLink(MainActivityTest.restart(-2)).onClick(settings.removeAdsView);

        assertEquals(2, store.purchaseRequests);
        assertFalse(App.settings.isRemoveAds());
        assertEquals(View.VISIBLE, settings.removeAdsView.getVisibility());
    }

    @Test
    public void aSoldPurchaseRemovesTheAdsTheBannerAndTheSettingsRow() throws Exception {
        Store store = bindStore(true);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        MainActivityTest.click(settings.removeAdsView);
        assertEquals(1, store.purchaseRequests);

        // Purchase data for the sold product, carrying the payload that the store recorded at the
        // buy request.
        JSONObject purchase = new JSONObject().put("orderId", "order-1").put("packageName", app.getPackageName())
                .put("productId", "remove_ads").put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", store.payload).put("purchaseToken", "token-1");
        // Hands the purchase result straight to the activity, with an empty signature.
        settings.onActivityResult(32459, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString()).putExtra("INAPP_DATA_SIGNATURE", ""));
        controller.pause().resume();

        assertTrue(App.settings.isRemoveAds());
        assertEquals(View.GONE, settings.removeAdsView.getVisibility());
        // A click on the hidden row must not reach the store again, so the count stays at one.
        MainActivityTest.click(settings.removeAdsView);
        assertEquals(1, store.purchaseRequests);
        MainActivity activity = MainActivityTest.restart(-2);
        assertEquals(View.GONE, activity.adViewContainer.getVisibility());
        assertNull(activity.moPubView);
        View cover = MainActivityTest.page(activity, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1);
        assertEquals(View.GONE, cover.findViewById(R.id.bottom_text_view).getVisibility());
    }

    @Test
    public void theRatePromptShowsAfterSevenDaysOrAThousandLaunches() {
        SharedPreferences counts = app.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        long day = 24L * 60 * 60 * 1000;
        MainActivityTest.start();
        assertEquals(1, counts.getInt("launch_times", 0));
        // Each pair is the install age and the launch count stored before a start, and the start
        // adds one launch. So 6 days with 999 launches expects 0 dialogs, 7 days with 2 launches
        // expects 1, and day 0 with 1000 launches expects 2.
        long[][] installedAgoAndLaunches = {{6 * day, 998}, {7 * day, 1}, {0, 999}};
        for (int i = 0; i < installedAgoAndLaunches.length; i++) {
            counts.edit().putLong("install_date", System.currentTimeMillis() - installedAgoAndLaunches[i][0])
                    .putInt("launch_times", (int) installedAgoAndLaunches[i][1]).commit();
            MainActivityTest.start();
            // Shown dialogs pile up across starts, so the expected total equals the loop index.
            assertEquals(i, ShadowDialog.getShownDialogs().size());
        }
    }
}
