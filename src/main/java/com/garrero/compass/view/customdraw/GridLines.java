package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Evenly spaced grid lines over a view, such as the number pad.
 */
public class GridLines extends View {

    public GridLines(Context context) {
        super(context);
    }

    public GridLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridColor(int color) {
        // TODO skeleton
    }

    public void setStrokeWidth(float width) {
        // TODO skeleton
    }

    public void setRows(int rows) {
        // TODO skeleton
    }

    public void setCols(int cols) {
        // TODO skeleton
    }
}
