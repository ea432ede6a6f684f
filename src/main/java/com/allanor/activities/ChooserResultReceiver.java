/*
 * Tracks which app the user picks in a system share chooser. createChooserPendingIntent registers
 * a fresh receiver and returns a one-shot PendingIntent that the chooser fires on selection. The
 * receiver then logs the chosen package as an Answers share event. The static lock guards
 * activeReceiver, so each new chooser unregisters any receiver left from the previous one, and a
 * receiver unregisters itself on its first broadcast.
 */
package com.allanor.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

public final class ChooserResultReceiver extends BroadcastReceiver {
    private static final Object lock = new Object();

    /* This field is mutable and guarded by lock. */
    private static ChooserResultReceiver activeReceiver;

    /**
     * Built once from the package name and this class name, then used for both the IntentFilter
     * and the forwarded Intent.
     */
    private static String chooserAction;

    /** Returns a PendingIntent suitable for use as a Chooser callback. */
    @TargetApi(22)
    static PendingIntent createChooserPendingIntent(Activity activity) {
        synchronized (lock) {
            if (chooserAction == null) {
                chooserAction = activity.getPackageName() + "/" + ChooserResultReceiver.class.getName() + "_ACTION";
            }

            Context appContext = activity.getApplicationContext();
            // At most one receiver stays registered: the previous one is dropped from the
            // application context before its replacement is registered.
            if (activeReceiver != null) {
                appContext.unregisterReceiver(activeReceiver);
            }
            activeReceiver = new ChooserResultReceiver();
            appContext.registerReceiver(activeReceiver, new IntentFilter(chooserAction));
        }

        Intent forwardIntent = new Intent(chooserAction);
        forwardIntent.setPackage(activity.getPackageName());
        // The token is the new receiver's hashCode and ties the broadcast to it.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same action, so an older
        // token is not fired again.
        forwardIntent.putExtra("receiver_token", activeReceiver.hashCode());
        int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT;
        return PendingIntent.getBroadcast(activity, 0, forwardIntent, pendingIntentFlags);
    }

    public ChooserResultReceiver() {}

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        synchronized (lock) {
            // A receiver that has been replaced, or has already handled a broadcast, ignores any
            // later ones.
            if (activeReceiver != this) {
                return;
            }
            // Unregister after yourself.
            Context appContext = context.getApplicationContext();
            appContext.unregisterReceiver(activeReceiver);
            activeReceiver = null;
        }

        // Only handle broadcasts carrying this receiver's own token
        if (receivedIntent.hasExtra("receiver_token")) {
            int receiverToken = receivedIntent.getIntExtra("receiver_token", 0);
            if (receiverToken != hashCode()) {
                return;
            }
        } else {
            return;
        }

        // EXTRA_CHOSEN_COMPONENT is filled in by the system chooser; when it is absent, nothing is
        // logged.
        ComponentName chosenComponent = receivedIntent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

        if (chosenComponent != null) {
            ShareEvent event = new ShareEvent();
            event.putMethod(chosenComponent.getPackageName());
            Answers.getInstance().logShare(event);
        }
    }
}
