package com.garrero.compass.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each asset font once and hands out the same Typeface for every later request of its path.
 */
public class TypeFacesCache {

	/**
	 * Keyed by asset path alone, so every caller shares one Typeface per path. Entries are never
	 * removed.
	 */
	private static final HashMap<String, Typeface> CACHE = new HashMap<String, Typeface>();

	public static Typeface get(Context context, String assetPath) {
		Typeface typeface = CACHE.get(assetPath);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
			CACHE.put(assetPath, typeface);
		}
		return typeface;
	}
}
