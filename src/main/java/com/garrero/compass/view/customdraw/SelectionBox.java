package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.view.extension.TextSizeable;

/**
 * A box showing the current choice, with an arrow and dots when it opens a picker.
 */
public class SelectionBox extends View implements TextSizeable {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();
    private String text = "";
    private boolean drawArrowAndDots = true;
    private float iconSize;
    private int textPad;

    public SelectionBox(Context context) {
        super(context);
        init(context, Color.BLACK);
    }

    public SelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.textColor, android.R.attr.text });
        init(context, a.getColor(0, Color.BLACK));
        setText(a.getString(1));
        a.recycle();
    }

    private void init(Context context, int color) {
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setColor(color);
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINOSANS_NARROW_REGULAR));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(Math.max(1f, dp));
        iconSize = 20 * dp;
        textPad = Math.round(16 * dp);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setDrawArrowAndDots(boolean draw) {
        drawArrowAndDots = draw;
        invalidate();
    }

    public void setIconSize(float size) {
        iconSize = size;
        invalidate();
    }

    /** Left padding of the text in pixels. */
    public void setTextPad(int padding) {
        textPad = padding;
        invalidate();
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * The border, the text (cut short with an ellipsis where it would reach the icons), and at the
     * right a down arrow of the icon size with a dotted line before it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = linePaint.getStrokeWidth();
        float radius = getResources().getDimension(R.dimen.base_corner_radius);
        rect.set(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, radius, radius, linePaint);

        float textEnd = w - textPad;
        if (drawArrowAndDots) {
            float arrowLeft = w - textPad - iconSize;
            float half = iconSize / 4f;
            arrow.reset();
            arrow.moveTo(arrowLeft, h / 2f - half);
            arrow.lineTo(arrowLeft + iconSize / 2f, h / 2f + half);
            arrow.lineTo(arrowLeft + iconSize, h / 2f - half);
            canvas.drawPath(arrow, linePaint);

            float dotsX = arrowLeft - textPad / 2f;
            float dot = Math.max(1f, stroke);
            for (float y = h / 4f; y <= h * 3 / 4f; y += dot * 4) {
                canvas.drawCircle(dotsX, y, dot, textPaint);
            }
            textEnd = dotsX - textPad / 2f;
        }
        CharSequence shown = TextUtils.ellipsize(text, textPaint, Math.max(0, textEnd - textPad),
                TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), textPad,
                h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
