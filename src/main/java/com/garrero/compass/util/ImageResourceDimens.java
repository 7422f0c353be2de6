/*
 * Reads a drawable resource's pixel size by decoding it through BitmapFactory, via the New Relic
 * instrumentation wrapper and the application context's resources.
 */
package com.garrero.compass.util;

import android.graphics.BitmapFactory;

import com.garrero.compass.controller.GarreRoApplication;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class ImageResourceDimens {
	public static BitmapFactory.Options getDimensions(int drawableResource) {
		BitmapFactory.Options dimens = new BitmapFactory.Options();
		// With inScaled false, the reported size is the resource's stored pixels rather than a
		// size scaled for screen density.
		dimens.inScaled = false;
		
		// Callers read outWidth and outHeight from the returned options; the decoded bitmap itself
		// is dropped.
		BitmapFactoryInstrumentation.decodeResource(GarreRoApplication.getAppContext().getResources(), drawableResource, dimens);
		
		return dimens;
	}
}
