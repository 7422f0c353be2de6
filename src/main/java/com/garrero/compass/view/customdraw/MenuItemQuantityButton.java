package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.extension.TextSizeable;

/**
 * A round quantity choice of the item screen, selectable, with a text label.
 */
public class MenuItemQuantityButton extends View implements TextSizeable {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "";
    private int color;
    private int selectedTextColor;
    private boolean selected;
    private boolean offsetText;

    public MenuItemQuantityButton(Context context) {
        super(context);
        init(context, Color.BLACK);
    }

    public MenuItemQuantityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.textColor, android.R.attr.text });
        init(context, a.getColor(0, Color.BLACK));
        setText(a.getString(1));
        a.recycle();
    }

    private void init(Context context, int color) {
        this.color = color;
        selectedTextColor = ViewUtil.getColor(context, R.color.menu_title_light);
        shapePaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                getResources().getDisplayMetrics()));
        setCustomTypeface(CustomFonts.BERNINOSANS_NARROW_LIGHT);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /** Shifts the label for the "more" text. */
    public void offsetText(boolean offset) {
        offsetText = offset;
        invalidate();
    }

    public void setCustomTypeface(String customFont) {
        textPaint.setTypeface(TypeFacesCache.get(getContext(), customFont));
        invalidate();
    }

    public boolean getQB_Selected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /**
     * Selected: a filled circle with light text; otherwise an outline. The "more" label is centred
     * on its glyph's bounds instead of the font's line, so the "+" sits in the middle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(1f, Math.min(getWidth(), getHeight()) / 40f);
        shapePaint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
        shapePaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, Math.min(cx, cy) - stroke, shapePaint);
        textPaint.setColor(selected ? selectedTextColor : color);
        float y;
        if (offsetText) {
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            y = cy - bounds.exactCenterY();
        } else {
            y = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        }
        canvas.drawText(text, cx, y, textPaint);
    }
}
