/*
 * Lists the two view methods AssetFontModule needs: a context to load the font and a setter for
 * the result.
 */
package com.garrero.compass.view.extension;

import android.content.Context;
import android.graphics.Typeface;

public interface AssetFontExtensionBase {
	public Context getContext();
	public void setTypeface(Typeface typeface);
}
