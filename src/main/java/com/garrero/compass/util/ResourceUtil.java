/*
 * Static shortcuts that look up strings, entry names, colors and drawables by resource id through
 * the application-wide context, so callers need no Context of their own. Colors go through
 * ViewUtil.getColor to pick the call that suits the API level.
 */
package com.garrero.compass.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garrero.compass.controller.GarreRoApplication;

public class ResourceUtil {

	public static String getString(int id) {
		Resources res = GarreRoApplication.getAppContext().getResources();	
		return res.getString(id);
	}
	
	public static String getResourceName(int id) {
		Resources res =  GarreRoApplication.getAppContext().getResources();
		return res.getResourceEntryName(id);
	}
	
	public static int getColor(int id) {
		return ViewUtil.getColor(GarreRoApplication.getAppContext(), id);
	}
	
	public static Drawable getDrawable(int id) {
		Resources res = GarreRoApplication.getAppContext().getResources();
		return res.getDrawable(id);
	}

}
