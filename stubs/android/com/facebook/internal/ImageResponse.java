// Stand-in for the Facebook SDK's internal ImageResponse: the outcome of an ImageRequest.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {
    private final ImageRequest request;
    private final Exception error;
    private final boolean isCachedRedirect;
    private final Bitmap bitmap;

    ImageResponse(ImageRequest request, Exception error, boolean isCachedRedirect, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.isCachedRedirect = isCachedRedirect;
        this.bitmap = bitmap;
    }

    public ImageRequest getRequest() { return request; }
    public Exception getError() { return error; }
    public boolean isCachedRedirect() { return isCachedRedirect; }
    public Bitmap getBitmap() { return bitmap; }
}
