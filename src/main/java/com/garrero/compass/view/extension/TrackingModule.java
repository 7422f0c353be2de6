package com.garrero.compass.view.extension;

import android.widget.TextView;

/**
 * Letter spacing (tracking) for a text view: keeps the text as set and writes a spaced copy to the
 * view through explicitSetText.
 */
public class TrackingModule {

    public TrackingModule(TrackingExtensionBase parent) {
        // TODO skeleton
    }

    public void setLetterSpacing(float spacing) {
        // TODO skeleton
    }

    public float getLetterSpacing() {
        return 0; // TODO skeleton
    }

    public void setText(CharSequence text, TextView.BufferType type) {
        // TODO skeleton
    }

    /** The text as set, without the spacing. */
    public CharSequence getText() {
        return null; // TODO skeleton
    }
}
