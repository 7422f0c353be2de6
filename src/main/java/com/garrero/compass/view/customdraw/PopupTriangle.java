package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The triangle pointing from a popup to its field.
 */
public class PopupTriangle extends View {

    public PopupTriangle(Context context) {
        super(context);
    }

    public PopupTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
