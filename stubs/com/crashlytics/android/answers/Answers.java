/*
 * Stand-in for the Answers kit (an analytics service, not rebuilt here): it writes each share
 * event to the log under the tag "Answers".
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static Answers instance;

    public Answers() {
        instance = this;
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logShare(ShareEvent event) {
        Log.i("Answers", "share: " + event.getMethod());
    }
}
