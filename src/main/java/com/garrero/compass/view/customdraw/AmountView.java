package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.view.extension.TextSizeable;

/**
 * A rounded badge showing an amount, such as a count of items.
 */
public class AmountView extends View implements TextSizeable {

    public AmountView(Context context) {
        super(context);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        // TODO skeleton
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        // TODO skeleton
    }
}
