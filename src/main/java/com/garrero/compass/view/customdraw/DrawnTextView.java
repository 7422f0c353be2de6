package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrero.compass.view.extension.TextSizeable;

/**
 * A view that draws its own line of text: the text, its paint (sized in pixels once laid out)
 * and the text attributes of the layout.
 */
abstract class DrawnTextView extends View implements TextSizeable {

    final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    String text = "";

    DrawnTextView(Context context, AttributeSet attrs, float textSizeSp) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                getResources().getDisplayMetrics()));
    }

    /** Takes android:text of the layout as the text; returns android:textColor, black if unset. */
    int readTextAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.textColor, android.R.attr.text });
        int color = a.getColor(0, Color.BLACK);
        setText(a.getString(1));
        a.recycle();
        return color;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** The baseline that centres a line of the paint's text on y. */
    static float centredBaseline(Paint paint, float y) {
        return y - (paint.descent() + paint.ascent()) / 2f;
    }
}
