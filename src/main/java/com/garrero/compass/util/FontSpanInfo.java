package com.garrero.compass.util;

import android.graphics.Typeface;

/**
 * A piece of text and the typeface it is drawn in, for SpannableFontBuilder.
 */
public class FontSpanInfo {

	/**
	 * Both fields are final, so a span's text and typeface never change after construction.
	 */
	private final String text;
	private final Typeface typeface;

	public FontSpanInfo(String text, Typeface typeface) {
		this.text = text;
		this.typeface = typeface;
	}

	public String getText() {
		return text;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
