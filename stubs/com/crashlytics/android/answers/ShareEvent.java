/*
 * Stand-in for the Answers share event (an analytics service, not rebuilt here).
 */
package com.crashlytics.android.answers;

public class ShareEvent {

    private String method;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    String getMethod() {
        return method;
    }
}
