/*
 * Robolectric tests of the quote-sharing paths started from MainActivity, built on
 * MainActivityTest's restart, click and install helpers. The share button should open a system
 * chooser around a plain-text send intent with per-app replacement texts, and firing its callback
 * with a chosen app should leave an Answers log line. A stale receiver, a wrong token or a missing
 * component must log nothing. The in-app ShareTargetDialog is laid out, its labels are read and a
 * row is clicked, and the activity then started is checked.
 */
package com.allanor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allanor.App;
import com.allanor.fragments.dialogs.ShareTargetDialog;
import com.allanor.helpers.ShareHelper;
import com.allanor.models.TextModelFactory;
import com.letgoapps.chill.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String TEXT = "Adopt the pace of nature: her secret is patience.";
    private static final String LINK = "http://quote-share.example/p/chill-001";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The action the app's chooser-callback intent is expected to carry; chooserCallback only
     * finds the app's PendingIntent if this matches exactly.
     */
    private final String chooserAction = app.getPackageName() + "/" + ChooserResultReceiver.class.getName() + "_ACTION";

    /**
     * FLAG_NO_CREATE makes getBroadcast return the PendingIntent the app already made for an equal
     * intent (same action and package, request code 0), or null if there is none, so this fetches
     * the app's callback rather than creating one.
     */
    private PendingIntent chooserCallback() {
        return PendingIntent.getBroadcast(app, 0, new Intent(chooserAction).setPackage(app.getPackageName()),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Runs the tasks queued on the main looper, so posted broadcasts and dialog work finish before
     * the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theShareButtonOpensTheSystemChooserAndLogsTheChosenApp() throws Exception {
        MainActivity activity = MainActivityTest.restart(1);
        MainActivityTest.click(activity.shareButton);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Ralph Waldo Emerson", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(TEXT + " (Ralph Waldo Emerson) " + LINK + " ", send.getStringExtra(Intent.EXTRA_TEXT));
        // Replacement extras are keyed by package name, and the chooser uses that package's bundle
        // in place of the send intent's extras when that app is picked.
        Bundle replacements = chooser.getBundleExtra(Intent.EXTRA_REPLACEMENT_EXTRAS);
        for (String linkApp : new String[] {"com.twitter.android", "com.facebook.katana", "com.facebook.orca", "com.whatsapp"}) {
            assertEquals(LINK, replacements.getBundle(linkApp).getString(Intent.EXTRA_TEXT));
        }
        for (String mailApp : new String[] {"com.google.android.gm", "com.yahoo.mobile.client.android.mail"}) {
            assertEquals(TEXT + "\n– Ralph Waldo Emerson\n\n" + LINK, replacements.getBundle(mailApp).getString(Intent.EXTRA_TEXT));
        }

        // Fires the callback the way the system does after a pick: the fill-in intent adds
        // EXTRA_CHOSEN_COMPONENT.
        chooserCallback().send(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.whatsapp", "Send")));
        idle();
        // The Answers class in stubs logs "share: " plus the event's method, so the chosen package
        // is expected as that method.
        assertEquals("share: com.whatsapp", ShadowLog.getLogsForTag("Answers").get(0).msg);
    }

    @Test
    public void aReplacedReceiverAWrongTokenOrNoComponentLogsNothing() throws Exception {
        MainActivity activity = MainActivityTest.restart(1);
        activity.showShareActionsDialog();
        BroadcastReceiver replaced = null;
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            if (registered.getBroadcastReceiver() instanceof ChooserResultReceiver) {
                replaced = registered.getBroadcastReceiver();
            }
        }
        // "receiver_token" carries the captured receiver's hashCode, the token of the receiver
        // that the next call replaces.
        Intent replacedToken = new Intent(chooserAction).putExtra("receiver_token", replaced.hashCode())
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.whatsapp", "Send"));
        activity.showShareActionsDialog();
        replaced.onReceive(app, replacedToken);
        app.sendBroadcast(replacedToken);
        idle();

        activity.showShareActionsDialog();
        // send() adds no fill-in intent, so the callback arrives without EXTRA_CHOSEN_COMPONENT.
        chooserCallback().send();
        idle();
        assertTrue(ShadowLog.getLogsForTag("Answers").isEmpty());
    }

    private static List<String> labelsAndPick(MainActivity activity, int pick) {
        ShareHelper.showShareChooser(activity, TextModelFactory.create(App.settings, 1), activity);
        idle();
        ShareTargetDialog dialog = (ShareTargetDialog) activity.getSupportFragmentManager().findFragmentByTag(ShareTargetDialog.TAG);
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.list);
        // Width is exactly 480, and a height spec of 0 means UNSPECIFIED with size 0, so the
        // height is not limited; the layout that follows is what creates the row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 2000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString());
        }
        list.getChildAt(pick).performClick();
        idle();
        // Passes if the fragment was removed or if its dialog is no longer showing.
        assertTrue(!dialog.isAdded() || !dialog.getDialog().isShowing());
        return labels;
    }

    @Test
    public void theInAppChooserOrdersTheTargetsAndSharesToThePickedOne() throws Exception {
        MainActivityTest.install("com.example.notes", "image/jpeg");
        MainActivityTest.install("com.instagram.android", "image/jpeg");
        MainActivityTest.install("com.whatsapp", "image/jpeg", "text/plain");
        MainActivityTest.install("com.android.mms", "image/jpeg");
        MainActivity activity = MainActivityTest.restart(1);

        // Facebook and Twitter come first, then the installed apps as package plus ".Share", with
        // com.instagram.android left out; row 3 is whatsapp.
        assertEquals("[Facebook, Twitter, com.android.mms.Share, com.whatsapp.Share, com.example.notes.Share]", labelsAndPick(activity, 3).toString());
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(TEXT + " (Ralph Waldo Emerson) " + LINK + " ", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Row 4 is com.example.notes, and no activity is expected to start for it.
        labelsAndPick(activity, 4);
        assertNull(shadowOf(app).getNextStartedActivity());

        labelsAndPick(activity, 0);
        // Row 0 is Facebook, whose ShareDialog in stubs opens a web URL with the link in "u".
        assertEquals(LINK, shadowOf(app).getNextStartedActivity().getData().getQueryParameter("u"));
        labelsAndPick(activity, 1);
        // Row 1 is Twitter, whose TweetComposer in stubs puts its text in "text", expected to
        // equal getText(130) of quote 1.
        assertEquals(TextModelFactory.create(App.settings, 1).getText(130),
                shadowOf(app).getNextStartedActivity().getData().getQueryParameter("text"));
    }
}
