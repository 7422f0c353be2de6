package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws an SVG asset, such as a card logo.
 */
public class SvgView extends View {

    public SvgView(Context context) {
        super(context);
    }

    public SvgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSvg(String assetPath) {
        // TODO skeleton
    }
}
