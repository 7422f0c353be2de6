/*
 * Declares text tracking get and set, plus text access with a buffer type.
 */
package com.garrero.compass.view.extension;

import android.widget.TextView;

public interface TrackingExtension extends TrackingExtensionBase {
    void setTextTracking(float spacing);
    float getTextTracking();
    void setText(CharSequence text, TextView.BufferType type);
    CharSequence getText();
}
