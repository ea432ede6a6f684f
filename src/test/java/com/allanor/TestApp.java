package com.allanor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.android.vending.billing.PlayStoreService;

/**
 * The host's part: Robolectric creates this in place of App, and it binds the store stand-in for
 * the billing intent before the app starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        bindStore(this, new PlayStoreService());
        super.onCreate();
    }

    public static void bindStore(Application application, IBinder store) {
        Intent intent = new Intent(PlayStoreService.BIND_ACTION).setPackage(PlayStoreService.PACKAGE);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PlayStoreService.PACKAGE, PlayStoreService.class.getName()), store);
    }
}
