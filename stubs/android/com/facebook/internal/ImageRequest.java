// Stand-in for the Facebook SDK's internal ImageRequest: a profile picture request for ImageDownloader.
package com.facebook.internal;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;

public class ImageRequest {
    private final URI imageUri;
    private final Callback callback;
    private final Object callerTag;
    private final boolean allowCachedRedirects;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
        this.callerTag = builder.callerTag;
        this.allowCachedRedirects = builder.allowCachedRedirects;
    }

    public static URI getProfilePictureUrl(String userId, int width, int height) throws URISyntaxException {
        return new URI("https://graph.facebook.com/" + userId + "/picture?width=" + width + "&height=" + height);
    }

    public URI getImageUri() { return imageUri; }
    public Callback getCallback() { return callback; }
    public Object getCallerTag() { return callerTag; }
    public boolean isCachedRedirectAllowed() { return allowCachedRedirects; }

    public static class Builder {
        private final URI imageUri;
        private Callback callback;
        private Object callerTag;
        private boolean allowCachedRedirects;

        public Builder(Context context, URI imageUri) {
            this.imageUri = imageUri;
        }

        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            this.allowCachedRedirects = allowCachedRedirects;
            return this;
        }

        public Builder setCallerTag(Object callerTag) {
            this.callerTag = callerTag;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }

    public interface Callback {
        void onCompleted(ImageResponse response);
    }
}
