/*
 * Draws the text centred in the view with a line on each side, running from the padding edge to a
 * gap of textPadding pixels from the text. The lines take the text's colour, read from the
 * attributes, and their thickness follows the text size. Padding and letter spacing can be changed
 * later, and each change redraws the view.
 */
package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;

/**
 * A title drawn between dashes on both sides.
 */
public class DashedTitle extends DrawnTextView {

    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textPadding;

    public DashedTitle(Context context, AttributeSet attrs) {
        super(context, attrs, 18);
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINASANS_CONDENSED_BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default gap is half the text size, rounded; e.g. 9 pixels when the text size is 18.
        textPadding = Math.round(textPaint.getTextSize() / 2);
        int color = readTextAttributes(context, attrs);
        textPaint.setColor(color);
        dashPaint.setColor(color);
    }

    /** Sets a string resource. */
    public void setText(int resId) {
        setText(getResources().getString(resId));
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /** Space in pixels between the text and the dashes. */
    public void setTextPadding(int padding) {
        textPadding = padding;
        invalidate();
    }

    /** Letter spacing in pixels. */
    public void setTextTracking(float spacing) {
        // Paint letter spacing is in ems, so pixels are divided by the text size; e.g. 2 pixels at
        // a 20-pixel size give 0.1.
        textPaint.setLetterSpacing(spacing / textPaint.getTextSize());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = textPaint.measureText(text) / 2f;
        // Line thickness is one fourteenth of the text size, at least one pixel; e.g. 28-pixel
        // text draws 2-pixel lines.
        dashPaint.setStrokeWidth(Math.max(1f, textPaint.getTextSize() / 14f));
        float leftEnd = cx - half - textPadding;
        float rightStart = cx + half + textPadding;
        // The left side alone decides for both lines: once the text and its gap reach the left
        // padding, neither line is drawn.
        if (leftEnd > getPaddingLeft()) {
            canvas.drawLine(getPaddingLeft(), cy, leftEnd, cy, dashPaint);
            canvas.drawLine(rightStart, cy, getWidth() - getPaddingRight(), cy, dashPaint);
        }
        canvas.drawText(text, cx, centredBaseline(textPaint, cy), textPaint);
    }
}
