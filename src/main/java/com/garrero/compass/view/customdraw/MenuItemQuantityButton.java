package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.view.extension.TextSizeable;

/**
 * A round quantity choice of the item screen, selectable, with a text label.
 */
public class MenuItemQuantityButton extends View implements TextSizeable {

    public MenuItemQuantityButton(Context context) {
        super(context);
    }

    public MenuItemQuantityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        // TODO skeleton
    }

    public String getText() {
        return null; // TODO skeleton
    }

    /** Shifts the label for the "more" text. */
    public void offsetText(boolean offset) {
        // TODO skeleton
    }

    public void setCustomTypeface(String customFont) {
        // TODO skeleton
    }

    public boolean getQB_Selected() {
        return false; // TODO skeleton
    }

    public void setIsSelected(boolean selected) {
        // TODO skeleton
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        // TODO skeleton
    }
}
