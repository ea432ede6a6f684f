/*
 * Starts process-wide services once per process and exposes shared singletons through static
 * fields that activities read directly. onCreate sets the launched flag, which MainActivity reads
 * to decide whether to open on today. It then initialises logging, settings and the third-party
 * SDKs, opens the text database and schedules the midnight alarm. Order matters where a later step
 * reads an earlier one, as the activity's position restore reads settings.
 */
package com.allanor;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.kobakei.ratethisapp.RateThisApp;
import com.letgoapps.chill.R;
import com.allanor.billing.BillingManager;
import com.allanor.database.TextRepository;
import com.allanor.receivers.TimeChangeReceiver;
import com.allanor.helpers.AppSettings;
import com.allanor.helpers.FacebookAppEvents;
import com.allanor.helpers.LogSetup;
import com.mopub.common.MoPub;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import de.greenrobot.event.EventBus;

public class App extends Application{

    /**
     * These instances exist as soon as the class loads, but settings, billingManager and
     * textRepository can only be used after their init calls in onCreate.
     */
    public static final FacebookAppEvents facebookAppEvents = new FacebookAppEvents();
    public static final EventBus eventBus = new EventBus();
    public static final TextRepository textRepository = new TextRepository();
    public static final BillingManager billingManager = new BillingManager();
    public static final AppSettings settings = new AppSettings();

    /**
     * True for a freshly started process until MainActivity clears it. MainActivity sets it again
     * on back press, so the next start opens on today.
     */
    private boolean launched;
    @Override
    public void onCreate() {
        super.onCreate();
        launched = true;
        LogSetup.install();
        // Runs before the activity restores its position, because that restore reads the
        // first-launch flag and the last saved day from these settings.
        settings.init(this);
        FacebookSdk.sdkInitialize(this);
        initTwitter();

        billingManager.init(this);
        // Opens the bundled database here, so no page lookup reaches an uninitialised repository.
        textRepository.init(this);
        RateThisApp.init(new RateThisApp.Config(7, 1000));
        // setup precision and awareness before main activity creation
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);
        TimeChangeReceiver.scheduleMidnightAlarm(this);

    }

    /**
     * Reads the consumer key and secret from string resources, then registers Answers, Crashlytics
     * and Twitter with Fabric in a single call.
     */
    private void initTwitter(){
        String consumerKey = getString(R.string.twitter_key);
        String consumerSecret = getString(R.string.twitter_secret);
        TwitterAuthConfig authConfig = new TwitterAuthConfig(consumerKey, consumerSecret);
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.answers.Answers(),
                new com.crashlytics.android.Crashlytics(), new com.twitter.sdk.android.Twitter(authConfig));
    }

    public boolean getLaunched(){
        return launched;
    }

    public void setLaunched(boolean launchedValue){
        launched = launchedValue;
    }

}
