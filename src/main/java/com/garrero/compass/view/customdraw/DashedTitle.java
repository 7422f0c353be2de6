package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.view.extension.TextSizeable;

/**
 * A title drawn between dashes on both sides.
 */
public class DashedTitle extends View implements TextSizeable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textPadding;

    public DashedTitle(Context context) {
        super(context);
        init(context, Color.BLACK);
    }

    public DashedTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.textColor, android.R.attr.text });
        init(context, a.getColor(0, Color.BLACK));
        if (a.getString(1) != null) {
            text = a.getString(1);
        }
        a.recycle();
    }

    private void init(Context context, int color) {
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINASANS_CONDENSED_BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPadding = Math.round(textPaint.getTextSize() / 2);
        setColor(color);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** Sets a string resource. */
    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /** Text and dash colour; animated as the property "color". */
    public void setColor(int color) {
        textPaint.setColor(color);
        dashPaint.setColor(color);
        invalidate();
    }

    /** Space in pixels between the text and the dashes. */
    public void setTextPadding(int padding) {
        textPadding = padding;
        invalidate();
    }

    /** Letter spacing in pixels. */
    public void setTextTracking(float spacing) {
        textPaint.setLetterSpacing(spacing / textPaint.getTextSize());
        invalidate();
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = textPaint.measureText(text) / 2f;
        dashPaint.setStrokeWidth(Math.max(1f, textPaint.getTextSize() / 14f));
        float leftEnd = cx - half - textPadding;
        float rightStart = cx + half + textPadding;
        if (leftEnd > getPaddingLeft()) {
            canvas.drawLine(getPaddingLeft(), cy, leftEnd, cy, dashPaint);
            canvas.drawLine(rightStart, cy, getWidth() - getPaddingRight(), cy, dashPaint);
        }
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
