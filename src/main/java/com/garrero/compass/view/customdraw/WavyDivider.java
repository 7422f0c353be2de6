package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wavy edge under a title bar, with an optional trim line.
 */
public class WavyDivider extends View {

    public WavyDivider(Context context) {
        super(context);
    }

    public WavyDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour; animated as the property "color". */
    public void setColor(int color) {
        // TODO skeleton
    }

    public void setDrawBg(boolean drawBg) {
        // TODO skeleton
    }

    public void setDrawTrim(boolean drawTrim) {
        // TODO skeleton
    }

    public void setTrimColor(int color) {
        // TODO skeleton
    }

    public int getTrimColor() {
        return 0; // TODO skeleton
    }

    public float getTrimWidth() {
        return 0; // TODO skeleton
    }
}
