/*
 * Base for the app's activities. onCreate inflates the subclass layout from getLayoutId and binds
 * its views. onStart and onStop pair event-bus registration with Facebook app-event activation.
 * Purchase results come back through the BillingListener callbacks and are stored in the shared
 * AppSettings. Every activity result is forwarded to App.billingManager so a purchase started with
 * removeAds can complete.
 */
package com.allanor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.allanor.App;
import com.allanor.billing.BillingManager;
import com.allanor.events.BaseEvent;
import com.allanor.helpers.AppSettings;

public abstract class BaseActivity extends AppCompatActivity implements BillingManager.BillingListener {

    protected AppSettings preferences;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind because binding looks views up in the
        // inflated layout, so subclasses can use bound fields only after super.onCreate returns.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        preferences = App.settings;
        handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.facebookAppEvents.activateApp(this);
        App.eventBus.register(this);
    }

    /**
     * Catch-all handler for BaseEvent posts that does nothing here; subclasses override it to
     * react.
     */
    public void onEvent(BaseEvent event) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.billingManager.handleActivityResult(requestCode, resultCode, data);
    }

    protected void registerForBilling() {
        App.billingManager.checkAdsRemoved(this);
    }

    /**
     * Posts to the event bus 100 ms later through this activity's Handler instead of at once, so
     * the post runs after the current call stack returns; handler exists only once onCreate has
     * run.
     */
    protected void postEvent(final Object event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                App.eventBus.post(event);
            }
        }, 100);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Starts a purchase only while the stored flag says ads are still shown; onAdsRemovedResult
     * later writes the outcome into preferences.
     */
    protected void removeAds() {
        if (!preferences.isRemoveAds()) {
            App.billingManager.launchPurchase(this, this);
        }
    }

    @Override
    public void onComplete() {}

    @Override
    public void onPriceLoaded(String price) {
        preferences.setRemoveAdsPrice(price);
    }

    @Override
    public void onAdsRemovedResult(boolean removeAds) {
        preferences.setRemoveAds(removeAds);
    }

    @Override protected void onStop() {
        super.onStop();
        App.eventBus.unregister(this);
        App.facebookAppEvents.deactivateApp(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
