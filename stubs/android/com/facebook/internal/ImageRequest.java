// Stand-in for the Facebook SDK's internal ImageRequest: a profile picture request for ImageDownloader.
package com.facebook.internal;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;

public class ImageRequest {
    private final URI imageUri;
    private final Callback callback;

    private ImageRequest(Builder builder) {
        this.imageUri = builder.imageUri;
        this.callback = builder.callback;
    }

    public static URI getProfilePictureUrl(String userId, int width, int height) throws URISyntaxException {
        return new URI("https://graph.facebook.com/" + userId + "/picture?width=" + width + "&height=" + height);
    }

    public URI getImageUri() { return imageUri; }
    public Callback getCallback() { return callback; }

    public static class Builder {
        private final URI imageUri;
        private Callback callback;

        public Builder(Context context, URI imageUri) {
            // Unlike the SDK's builder, which rejects a null image URI, this stub stores it
            // unchecked and keeps no Context.
            this.imageUri = imageUri;
        }

        /** The stand-in has no cache and no caller reads the tag, so neither is kept. */
        public Builder setAllowCachedRedirects(boolean allowCachedRedirects) {
            return this;
        }

        public Builder setCallerTag(Object callerTag) {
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
