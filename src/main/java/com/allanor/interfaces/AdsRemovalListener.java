/*
 * Callbacks for dropping ads and for setting up the ad views.
 */
package com.allanor.interfaces;

public interface AdsRemovalListener {
    void removeAds();

    void setupAdViews();
}
