/*
 * Declares how a view loads a font from its assets by file name.
 */
package com.garrero.compass.view.extension;

public interface AssetFontExtension extends AssetFontExtensionBase {
	public void setCustomTypeface(String customFont);
}
