// Stand-in for the Facebook SDK's internal ImageDownloader: no network; answers on the main looper
// with a plain one-colour placeholder bitmap of the requested size.
package com.facebook.internal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class ImageDownloader {
    private static final Map<ImageRequest, Runnable> PENDING = new HashMap<ImageRequest, Runnable>();

    private ImageDownloader() {
    }

    public static void downloadAsync(final ImageRequest request) {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                if (PENDING.get(request) != this) {
                    return; // cancelled
                }
                PENDING.remove(request);
                Uri uri = Uri.parse(request.getImageUri().toString());
                Bitmap bitmap = Bitmap.createBitmap(size(uri, "width"), size(uri, "height"), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.rgb(0x3b, 0x59, 0x98));
                request.getCallback().onCompleted(new ImageResponse(bitmap));
            }
        };
        PENDING.put(request, answer);
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static boolean cancelRequest(ImageRequest request) {
        return PENDING.remove(request) != null;
    }

    /** The requested size from the query; 100 when it is absent or not positive. */
    private static int size(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        int size = value != null ? Integer.parseInt(value) : 0;
        return size > 0 ? size : 100;
    }
}
