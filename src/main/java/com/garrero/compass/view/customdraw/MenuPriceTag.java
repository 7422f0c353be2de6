package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.config.CustomFonts;
import com.garrero.compass.util.TypeFacesCache;

import java.util.Locale;

/**
 * A price drawn as dollars and cents in separate sizes.
 */
public class MenuPriceTag extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String dollars = "0";
    private String cents = "00";
    private float dollarSize;
    private float centsSize;
    private float separatorSize;
    private float signSize;

    public MenuPriceTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        paint.setTypeface(TypeFacesCache.get(context, CustomFonts.BERNINASANS_CONDENSED_SEMIBOLD));
    }

    public void setPrice(double price) {
        long total = Math.round(price * 100);
        dollars = String.valueOf(total / 100);
        cents = String.format(Locale.US, "%02d", total % 100);
        invalidate();
    }

    public void setDollarTextSize(float size) {
        dollarSize = size;
        invalidate();
    }

    public void setCentsTextSize(float size) {
        centsSize = size;
        invalidate();
    }

    public void setDollarSeperatorSize(float size) {
        separatorSize = size;
        invalidate();
    }

    public void setDollarSignSize(float size) {
        signSize = size;
        invalidate();
    }

    /** Height of a digit at the size, to line up the tops of the parts. */
    private float digitHeight(float size) {
        paint.setTextSize(size);
        paint.getTextBounds("0", 0, 1, bounds);
        return bounds.height();
    }

    private float width(String text, float size) {
        paint.setTextSize(size);
        return paint.measureText(text);
    }

    /**
     * Centred in the view: the sign and the cents hang from the top of the dollars, the separator
     * sits on their baseline. Sizes not set yet follow the view's height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float dollar = dollarSize > 0 ? dollarSize : getHeight() * 0.6f;
        float small = dollar * 0.6f;
        float cent = centsSize > 0 ? centsSize : small;
        float sep = separatorSize > 0 ? separatorSize : small;
        float sign = signSize > 0 ? signSize : small;

        float total = width("$", sign) + width(dollars, dollar) + width(".", sep) + width(cents, cent);
        float x = (getWidth() - total) / 2f;
        float baseline = (getHeight() + digitHeight(dollar)) / 2f;
        float top = baseline - digitHeight(dollar);

        x = drawPart(canvas, "$", sign, x, top + digitHeight(sign));
        x = drawPart(canvas, dollars, dollar, x, baseline);
        x = drawPart(canvas, ".", sep, x, baseline);
        drawPart(canvas, cents, cent, x, top + digitHeight(cent));
    }

    private float drawPart(Canvas canvas, String text, float size, float x, float y) {
        paint.setTextSize(size);
        canvas.drawText(text, x, y, paint);
        return x + paint.measureText(text);
    }
}
