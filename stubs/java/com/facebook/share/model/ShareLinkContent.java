package com.facebook.share.model;

import android.net.Uri;

/** Stand-in for link content; its builder b_2 takes the URL with h and builds with r. */
public class ShareLinkContent extends ShareContent {

    private ShareLinkContent(Uri contentUrl) {
        super(contentUrl);
    }

    public static class b_2 {

        private Uri contentUrl;

        public b_2 h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent r() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
