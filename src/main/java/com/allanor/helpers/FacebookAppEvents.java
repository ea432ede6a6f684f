/*
 * Forwards app activation and deactivation, with the given context, to the Facebook SDK's static
 * AppEventsLogger methods.
 */
package com.allanor.helpers;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

public class FacebookAppEvents {
    public void activateApp(Context context) {
        AppEventsLogger.activateApp(context);
    }

    public void deactivateApp(Context context) {
        AppEventsLogger.deactivateApp(context);
    }
}
