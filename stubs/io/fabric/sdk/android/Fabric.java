/*
 * Stand-in for Fabric (crash and analytics services, not rebuilt here): it starts no kit.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
