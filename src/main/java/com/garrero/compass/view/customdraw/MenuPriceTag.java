package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A price drawn as dollars and cents in separate sizes.
 */
public class MenuPriceTag extends View {

    public MenuPriceTag(Context context) {
        super(context);
    }

    public MenuPriceTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrice(double price) {
        // TODO skeleton
    }

    public void setDollarTextSize(float size) {
        // TODO skeleton
    }

    public void setCentsTextSize(float size) {
        // TODO skeleton
    }

    public void setDollarSeperatorSize(float size) {
        // TODO skeleton
    }

    public void setDollarSignSize(float size) {
        // TODO skeleton
    }
}
