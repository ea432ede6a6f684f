/*
 * Shares a ProductInfo through an app the user picks. showShareChooser opens ShareTargetDialog,
 * and the picked target's package name then routes the share to the Facebook share dialog, the
 * Twitter tweet composer or a plain-text ACTION_SEND aimed at that app. queryImageShareTargets
 * separately lists the apps that accept a JPEG send.
 */
package com.allanor.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.allanor.interfaces.Marker;
import com.allanor.interfaces.ProductInfo;
import com.allanor.fragments.dialogs.ShareTargetDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareHelper {
    static public final Set<String> imageSharePackages = new HashSet<>(Arrays.asList(
            "com.instagram.android", "com.pinterest", "com.android.bluetooth", "com.android.nfc",
            "com.dropbox.android", "com.google.android.apps.docs", "com.google.android.keep", "com.google.android.apps.maps",
            "com.estrongs.android.pop", "com.google.android.apps.photos", "com.google.android.talk",
            "com.ideashower.readitlater.pro", "com.instapaper.android"));

    static public final Set<String> textSharePackages = new HashSet<>(Arrays.asList(
            "com.google.android.email", "com.google.android.gm", "com.kakao.talk", "com.sina.weibo", "com.whatsapp"
    ));

    /**
     * The share starts only when the user picks a target in ShareTargetDialog.
     */
    static public void showShareChooser(final FragmentActivity activity, final ProductInfo textModel, final Marker marker) {
        ShareTargetDialog.newInstance(new ShareTargetDialog.ShareTargetListener() {
            @Override
            public void onTargetSelected(ResolveInfo target) {
                dispatchShare(activity, textModel, target, marker);
            }
        }).showDialog(activity.getSupportFragmentManager());
    }

    /**
     * Package names are matched by substring. Names with facebook or twitter go through those
     * SDKs; all others get a plain-text ACTION_SEND. A null textModel or empty package name shares
     * nothing.
     */
    private static void dispatchShare(Activity activity, final ProductInfo textModel, ResolveInfo target, Marker marker) {
        // A target without activityInfo gives a null name, and then nothing is shared.
        String packageName = target.activityInfo != null ? target.activityInfo.packageName : null;
        if (!TextUtils.isEmpty(packageName) && textModel != null) {
            if (packageName.contains("facebook")) {
                shareToFacebook(activity, textModel);
            } else if (packageName.contains("twitter")) {
                shareToTwitter(activity, textModel);
            } else {
                shareToPackage(activity, textModel, packageName);
            }
        }
    }

    private static void shareToPackage(Activity activity, ProductInfo textModel, String packagePrefix) {
        // The query and the final send use the same intent, so only apps that accept plain text
        // are matched.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String packageName = null;
        List<ResolveInfo> packages = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : packages) {
            String tmpPackageName = resolveInfo.activityInfo.packageName;
            // Matching is by prefix, so a prefix of com.example.app also matches
            // com.example.app.lite; when several match, the last one in the query result wins.
            if (tmpPackageName != null && tmpPackageName.startsWith(packagePrefix)) {
                packageName = tmpPackageName;
                // setPackage limits the intent to the app, not to one activity, so which of the
                // app's send activities opens is left to Android.
                intent.setPackage(packageName);
            }
        }

        // With no matching app, the method returns without sending.
        if (packageName != null) {
            timber.log.Timber.d("Sharing to: %s", packageName);
            // The text comes from getShareText, unlike the Facebook and Twitter paths, which use
            // the link, header and body, or getText(130).
            intent.putExtra(Intent.EXTRA_TEXT, textModel.getShareText());
            activity.startActivity(intent);
        }
    }

    private static void shareToFacebook(Activity activity, ProductInfo textModel) {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Facebook gets the share link as the content URL, the header as the title and the body as
        // the description.
        builder.setContentUrl(Uri.parse(textModel.getShareLink()));
        builder.setContentTitle(textModel.getHeader());
        builder.setContentDescription(textModel.getBody());

        ShareDialog.show(activity, builder.build());
    }

    private static void shareToTwitter(Context activity, ProductInfo textModel) {
        final TweetComposer.Builder builder = new TweetComposer.Builder(activity);
        // Only the text is prefilled; posting happens in the composer the user sees.
        builder.text(textModel.getText(130));
        builder.show();
    }

    public static Set<ResolveInfo> queryImageShareTargets(PackageManager packageManager) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        // The set is a HashSet, so its iteration order is not defined.
        Set<ResolveInfo> allowedPackages = new HashSet<>();

        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            // activityInfo is read without a null check here, relying on queryIntentActivities
            // returning activity matches.
            String packageName = resolveInfo.activityInfo.packageName;

            // Targets with a null package name are left out.
            if (packageName != null) {
                allowedPackages.add(resolveInfo);
            }
        }

        return allowedPackages;
    }
}
