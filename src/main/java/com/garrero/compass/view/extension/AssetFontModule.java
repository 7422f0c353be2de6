/*
 * Turns a font file name into a Typeface for a host view. It adds the fonts/ asset folder prefix
 * when the name lacks it, gets the typeface from TypeFacesCache using the host's context, and
 * passes it back through the host's setTypeface. The only state it keeps is the host, given at
 * construction.
 */
package com.garrero.compass.view.extension;

import android.graphics.Typeface;

import com.garrero.compass.util.TypeFacesCache;

public class AssetFontModule {
	
	//--------------------------------------------------------------------------------------------
	//  static fields
	//--------------------------------------------------------------------------------------------
	
	private static final String FONTS_FOLDER = "fonts/";
	
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------
	
	private AssetFontExtensionBase parent;
	
	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public AssetFontModule(AssetFontExtensionBase parent) {
		this.parent = parent;
	}
	
	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------

	public void setCustomTypeface(String customFont) {
		// A null name, as when a layout leaves the customFont attribute unset, changes nothing and
		// the view keeps its current typeface.
		if (customFont != null) {
			// A name that already starts with fonts/ is used as is, so 'Title.ttf' and
			// 'fonts/Title.ttf' both resolve to 'fonts/Title.ttf'.
			if (!customFont.startsWith(FONTS_FOLDER)) {
				customFont = FONTS_FOLDER + customFont;
			}
	        Typeface font = TypeFacesCache.get(parent.getContext(), customFont);
	        parent.setTypeface(font);
		}
	}
	
}
