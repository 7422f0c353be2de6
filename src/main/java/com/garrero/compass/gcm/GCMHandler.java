/*
 * Hands a GCM registration id to an ApplyRegId callback. It reuses the id cached in private
 * SharedPreferences if that id was stored under the current app version code; otherwise it
 * registers with the sender id on a background AsyncTask. Every id obtained is written back with
 * the current version code, so an app update makes the cached id stale and forces a new
 * registration. When Google Play services are unavailable nothing happens and the callback is
 * never called.
 */
package com.garrero.compass.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.garrero.compass.controller.GarreRoApplication;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMHandler {
    protected static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String PROPERTY_REG_ID = "GARRERO_GCM_REG_ID";
    private static final String PROPERTY_APP_VERSION = "GARRERO_APP_VERSION";

    public static void getGCMRegistrationKey(final ApplyRegId callback) {
        GoogleCloudMessaging gcm;
        String regIdOnDisk;

        if (GPServices.checkGPServices()) {
            gcm = GoogleCloudMessaging.getInstance(GarreRoApplication.getInstance().getApplicationContext());
            regIdOnDisk = getRegistrationId();

            // An empty result covers both no cached id and an id saved under another app version;
            // getRegistrationId maps both to "".
            if (regIdOnDisk.isEmpty()) {
                registerInBackground(gcm, callback);
            } else {
                // store the same reg id again together with the current app version
                storeRegistrationId(regIdOnDisk, GarreRoApplication.getInstance().getApplicationContext());
                // In this branch the callback runs at once on the caller's thread; in the
                // registration branch it runs later, from onPostExecute.
                callback.onRegIdObtained(regIdOnDisk);
            }
        }
    }

    /**
     * Saving the id together with the current version code is what lets getRegistrationId later
     * spot an app update.
     */
    static void storeRegistrationId(final String regId, Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        final int appVersion = getAppVersion(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * register performs a blocking network call, so it runs in doInBackground and its result is
     * delivered on the main thread in onPostExecute.
     */
    private static void registerInBackground(final GoogleCloudMessaging gcm, final ApplyRegId callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                String regId;

                try {
                    regId = gcm.register(GCMHandler.SENDER_ID);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning null on an IOException tells onPostExecute to call
                    // cancelRegistration instead of storing an id.
                    return null;
                }

                return regId;
            }

            @Override
            protected void onPostExecute(Object object) {
                if (object != null) {
                    storeRegistrationId((String) object, GarreRoApplication.getInstance().getApplicationContext());
                    callback.onRegIdObtained((String) object);
                } else {
                    callback.cancelRegistration();
                }
            }
        }.execute();
    }

    private static String getRegistrationId() {
        String registrationId;
        final SharedPreferences prefs;
        int registeredVersion;
        int currentVersion;

        prefs = getGCMPreferences(GarreRoApplication.getInstance().getApplicationContext());
        registrationId = prefs.getString(PROPERTY_REG_ID, "");

        if (registrationId.isEmpty()) {
            registrationId = "";
        } else {
            // Integer.MIN_VALUE is the default so that an id stored without a version never
            // matches a real version code and is treated as stale.
            registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            currentVersion = getAppVersion(GarreRoApplication.getInstance().getApplicationContext());

            // Example: an id saved at version 3 and read at version 4 gives "", so
            // getGCMRegistrationKey registers again.
            if (registeredVersion != currentVersion) {
                Log.i("GCM setup", "App version changed.");
                registrationId = "";
            }
        }

        return registrationId;
    }

    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is expected to resolve, so this checked exception is
            // rethrown unchecked rather than passed to callers.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private static SharedPreferences getGCMPreferences(Context context) {
        // All keys live in one private preferences file named after this class's simple name.
        return context.getSharedPreferences(GCMHandler.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public interface ApplyRegId {
        void onRegIdObtained(String regId);
        void cancelRegistration();
    }
}
