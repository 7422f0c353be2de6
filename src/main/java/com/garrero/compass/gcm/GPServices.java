/*
 * Reports whether Google Play services are usable on the device, by checking the status for the
 * application context against ConnectionResult.SUCCESS; any other status gives false.
 */
package com.garrero.compass.gcm;

import com.garrero.compass.controller.GarreRoApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GPServices {

	private static boolean hasGooglePlayServices() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(
				GarreRoApplication.getInstance().getApplicationContext()) == ConnectionResult.SUCCESS;
	}
	
	public static boolean checkGPServices() {
		return hasGooglePlayServices();	
	}
}
