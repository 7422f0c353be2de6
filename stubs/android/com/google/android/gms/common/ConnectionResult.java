// Stand-in for Google Play services' ConnectionResult: SUCCESS, and the result of a failed
// connection. The stand-in GoogleApiClient never fails to connect, so no result is ever made.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
