/*
 * Stand-in for Facebook's share dialog (part of a sign-in service, not rebuilt here): it opens
 * the plain web share page for the content's link.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public static void show(Activity activity, ShareLinkContent content) {
        Uri uri = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", String.valueOf(content.getContentUrl())).build();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
