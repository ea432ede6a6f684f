/*
 * Stand-in for Facebook's link share content (part of a sign-in service, not rebuilt here).
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private Uri contentUrl;
    private String contentTitle;
    private String contentDescription;

    public Uri getContentUrl() {
        return contentUrl;
    }

    public static final class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        /**
         * Each build returns the same instance, so later setters change it; the SDK's builder
         * makes a new object.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
