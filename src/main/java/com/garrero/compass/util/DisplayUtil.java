package com.garrero.compass.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.garrero.compass.controller.GarreRoApplication;

/**
 * Screen size in pixels, of a given display or of the default one.
 */
public class DisplayUtil {

	public static Point getScreenSize(Display display) {
		Point size = new Point();
		// Display.getSize gives the app's usable area, which can leave out system bars.
		display.getSize(size);
		return size;
	}

	/**
	 * Goes through the application context, so no Activity is needed.
	 */
	public static Point getScreenSize() {
		WindowManager wm = (WindowManager) GarreRoApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		return getScreenSize(wm.getDefaultDisplay());
	}
}
