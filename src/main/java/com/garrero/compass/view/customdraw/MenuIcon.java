package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.view.extension.TactileTextExtension;
import com.garrero.compass.view.extension.TactileTextModule;

/**
 * The menu (sidebar) icon drawn as lines, with a colour that changes while touched.
 */
public class MenuIcon extends View implements TactileTextExtension {

    public MenuIcon(Context context) {
        super(context);
    }

    public MenuIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(ColorStateList color) {
        // TODO skeleton
    }

    /** The current line colour. */
    public int getColor() {
        return 0; // TODO skeleton
    }

    public void setStrokeWidth(float width) {
        // TODO skeleton
    }

    @Override
    public TactileTextModule getTactileTextModule() {
        return null; // TODO skeleton
    }

    /** The line colour, as the tactile module reads it. */
    @Override
    public int getTextColor() {
        return 0; // TODO skeleton
    }

    @Override
    public void setTextColor(int color) {
        // TODO skeleton
    }
}
