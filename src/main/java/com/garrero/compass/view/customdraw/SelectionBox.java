package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;

/**
 * A box showing the current choice, with an arrow and dots when it opens a picker.
 */
public class SelectionBox extends DrawnTextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();
    private boolean drawArrowAndDots = true;
    private float iconSize;
    private int textPad;

    public SelectionBox(Context context, AttributeSet attrs) {
        super(context, attrs, 16);
        int color = readTextAttributes(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setColor(color);
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINOSANS_NARROW_REGULAR));
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(Math.max(1f, dp));
        iconSize = 20 * dp;
        textPad = Math.round(16 * dp);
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
                centredBaseline(textPaint, h / 2f), textPaint);
    }
}
