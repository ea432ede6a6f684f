package com.allanor.interfaces;

public interface AdsStatusListener {
    void onAdsStatusChanged(boolean status);
}
