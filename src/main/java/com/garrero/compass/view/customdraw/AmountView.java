/*
 * Draws an amount as centred text on a pill-shaped badge in the app colours, using the text and
 * textPaint that DrawnTextView keeps.
 */
package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.garrero.compass.R;
import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;
import com.garrero.compass.util.ViewUtil;

/**
 * A rounded badge showing an amount, such as a count of items.
 */
public class AmountView extends DrawnTextView {

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs, 14);
        shapePaint.setColor(ViewUtil.getColor(context, R.color.app_color));
        textPaint.setColor(ViewUtil.getColor(context, R.color.app_color_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINOSANS_CONDENSED_BOLD));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A radius of half the height fully rounds the short sides; e.g. a 60 by 24 badge gets
        // 12-pixel corners, and a square badge becomes a circle.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, shapePaint);
        // Text is centred horizontally by the CENTER alignment set in the constructor, and
        // centredBaseline takes the baseline from the badge's vertical middle.
        canvas.drawText(text, getWidth() / 2f, centredBaseline(textPaint, getHeight() / 2f),
                textPaint);
    }
}
