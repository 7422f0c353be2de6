/*
 * Declares explicitSetText and explicitGetText with the typeface and text size getters that
 * TrackingExtension builds on.
 */
package com.garrero.compass.view.extension;

import android.graphics.Typeface;
import android.widget.TextView;

public interface TrackingExtensionBase {
    void explicitSetText(CharSequence text, TextView.BufferType type);
    CharSequence explicitGetText();
    Typeface getTypeface();
    float getTextSize();
}
