package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.extension.TextSizeable;

/**
 * A rounded badge showing an amount, such as a count of items.
 */
public class AmountView extends View implements TextSizeable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String text = "";

    public AmountView(Context context) {
        super(context);
        init(context);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        shapePaint.setColor(ViewUtil.getColor(context, R.color.app_color));
        textPaint.setColor(ViewUtil.getColor(context, R.color.app_color_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINOSANS_CONDENSED_BOLD));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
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
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
