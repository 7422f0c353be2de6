/*
 * Draws a horizontal sine-wave edge: a filled shape from the view's top edge down to the wave, and
 * optionally a stroked trim line along the wave itself. Each setter changes a paint or a flag and
 * invalidates. The next onDraw then rebuilds both paths from the current width and height, so the
 * shapes follow any resize. The height comes from a dimension resource, and the width comes from
 * the parent's measure spec.
 */
package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.util.ViewUtil;

/**
 * A wavy edge under a title bar, with an optional trim line.
 */
public class WavyDivider extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path fill = new Path();
    private final Path trim = new Path();
    private boolean drawBg = true;
    private boolean drawTrim;

    public WavyDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.TRANSPARENT);
        trimPaint.setColor(ViewUtil.getColor(context, R.color.menu_item_divider_trim));
        trimPaint.setStyle(Paint.Style.STROKE);
        // The trim is at least one pixel wide, and one density-independent pixel on denser
        // screens: density 3 gives a 3 px stroke.
        trimPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** Fill colour; animated as the property "color". */
    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setDrawBg(boolean drawBg) {
        this.drawBg = drawBg;
        invalidate();
    }

    public void setDrawTrim(boolean drawTrim) {
        this.drawTrim = drawTrim;
        invalidate();
    }

    public void setTrimColor(int color) {
        trimPaint.setColor(color);
        invalidate();
    }

    public int getTrimColor() {
        return trimPaint.getColor();
    }

    public float getTrimWidth() {
        return trimPaint.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(getResources().getDimension(R.dimen.wavy_divider_height));
        // resolveSize lets an exact or at-most height spec replace or cap the resource height. The
        // width falls back to the suggested minimum only when the spec gives no size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * A sine wave across the view, one wave every six heights: the fill covers the view above it
     * (continuing the bar above the view), the trim follows it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The amplitude leaves room for the stroke so the trim stays inside the view. With h = 30
        // and a 3 px stroke it is 12, so y runs from 3 to 27. Very short views clamp it to 0,
        // which gives a flat line.
        float amplitude = Math.max(0f, h / 2f - trimPaint.getStrokeWidth());
        // One full period spans 6h pixels, so with h = 30 the wave repeats every 180 px.
        double k = 2 * Math.PI / (h * 6);
        fill.reset();
        trim.reset();
        fill.moveTo(0, 0);
        // Points are sampled every 2 px and run past the right edge. The last sample is therefore
        // at or beyond w even when w is odd.
        for (float x = 0; x <= w + 2; x += 2) {
            float y = h / 2f + amplitude * (float) Math.sin(k * x);
            fill.lineTo(x, y);
            if (x == 0) {
                trim.moveTo(x, y);
            } else {
                trim.lineTo(x, y);
            }
        }
        // Going back up to the top edge at the far right and closing the path makes the fill cover
        // everything above the wave.
        fill.lineTo(w + 2, 0);
        fill.close();
        if (drawBg) {
            canvas.drawPath(fill, fillPaint);
        }
        if (drawTrim) {
            canvas.drawPath(trim, trimPaint);
        }
    }
}
