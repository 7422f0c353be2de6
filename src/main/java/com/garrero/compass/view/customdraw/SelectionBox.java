package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.view.extension.TextSizeable;

/**
 * A box showing the current choice, with an arrow and dots when it opens a picker.
 */
public class SelectionBox extends View implements TextSizeable {

    public SelectionBox(Context context) {
        super(context);
    }

    public SelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        // TODO skeleton
    }

    public void setDrawArrowAndDots(boolean draw) {
        // TODO skeleton
    }

    public void setIconSize(float size) {
        // TODO skeleton
    }

    /** Left padding of the text in pixels. */
    public void setTextPad(int padding) {
        // TODO skeleton
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        // TODO skeleton
    }
}
