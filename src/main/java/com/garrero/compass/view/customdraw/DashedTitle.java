package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.view.extension.TextSizeable;

/**
 * A title drawn between dashes on both sides.
 */
public class DashedTitle extends View implements TextSizeable {

    public DashedTitle(Context context) {
        super(context);
    }

    public DashedTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        // TODO skeleton
    }

    /** Sets a string resource. */
    public void setText(int resId) {
        // TODO skeleton
    }

    public String getText() {
        return null; // TODO skeleton
    }

    public int getTextColor() {
        return 0; // TODO skeleton
    }

    /** Text and dash colour; animated as the property "color". */
    public void setColor(int color) {
        // TODO skeleton
    }

    /** Space in pixels between the text and the dashes. */
    public void setTextPadding(int padding) {
        // TODO skeleton
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        // TODO skeleton
    }
}
