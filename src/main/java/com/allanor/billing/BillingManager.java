package com.allanor.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import timber.log.Timber;

/**
 * Talks to the store through anjlab's BillingProcessor about the one product the app sells: the
 * removal of ads.
 */
public class BillingManager implements BillingProcessor.IBillingHandler {

    public interface BillingListener {
        void onComplete();

        void onPriceLoaded(String price);

        void onAdsRemovedResult(boolean removeAds);
    }

    static final String REMOVE_ADS_SKU = "remove_ads";

    private BillingProcessor billingProcessor;
    private boolean initialized;
    /* Waits for the store to be bound when checkAdsRemoved comes first. */
    private BillingListener checkListener;
    private BillingListener purchaseListener;

    /**
     * Binds the store. The app's public licence key is not part of this source, so none is given.
     */
    public void init(Context context) {
        initialized = false;
        billingProcessor = new BillingProcessor(context, null, this);
    }

    /**
     * Reports whether the product is owned, and its price, once the store is bound.
     */
    public void checkAdsRemoved(BillingListener listener) {
        if (initialized) {
            reportStatus(listener);
        } else {
            checkListener = listener;
        }
    }

    public void launchPurchase(Activity activity, BillingListener listener) {
        purchaseListener = listener;
        billingProcessor.purchase(activity, REMOVE_ADS_SKU);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    private void reportStatus(BillingListener listener) {
        listener.onAdsRemovedResult(billingProcessor.isPurchased(REMOVE_ADS_SKU));
        SkuDetails details = billingProcessor.getPurchaseListingDetails(REMOVE_ADS_SKU);
        if (details != null) {
            listener.onPriceLoaded(details.priceText);
        }
    }

    @Override
    public void onBillingInitialized() {
        initialized = true;
        if (checkListener != null) {
            reportStatus(checkListener);
            checkListener = null;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        if (REMOVE_ADS_SKU.equals(productId) && purchaseListener != null) {
            purchaseListener.onAdsRemovedResult(true);
            purchaseListener.onComplete();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Timber.e(error, "Billing error %d", errorCode);
    }
}
