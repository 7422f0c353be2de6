/*
 * A HashMap from String keys to Bitmaps with no added behavior, plus the "w:" and "h:" string
 * constants.
 */
package com.garrero.compass.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.HashMap;

public class ImageCache extends HashMap<String, Bitmap> {

	private static final long serialVersionUID = 7262802210056683357L;
	
	public static final String WIDTH = "w:";
	public static final String HEIGHT = "h:";
	
    private Rect rect;

}
