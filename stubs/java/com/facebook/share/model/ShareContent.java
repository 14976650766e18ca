package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for shared content: the link it carries. */
public abstract class ShareContent {

    private final Uri contentUrl;

    ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
