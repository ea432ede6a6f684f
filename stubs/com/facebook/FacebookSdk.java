/*
 * Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): there is
 * nothing to set up.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
