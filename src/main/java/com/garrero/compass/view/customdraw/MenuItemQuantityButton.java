package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.util.ViewUtil;

/**
 * A round quantity choice of the item screen, selectable, with a text label.
 */
public class MenuItemQuantityButton extends DrawnTextView {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int color;
    private int selectedTextColor;
    private boolean selected;
    private boolean offsetText;

    public MenuItemQuantityButton(Context context, AttributeSet attrs) {
        super(context, attrs, 24);
        color = readTextAttributes(context, attrs);
        selectedTextColor = ViewUtil.getColor(context, R.color.menu_title_light);
        shapePaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setCustomTypeface(CustomFonts.BERNINOSANS_NARROW_LIGHT);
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
            y = centredBaseline(textPaint, cy);
        }
        canvas.drawText(text, cx, y, textPaint);
    }
}
