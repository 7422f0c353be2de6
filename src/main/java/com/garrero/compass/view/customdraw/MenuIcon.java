package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.util.ViewUtil;
import com.garrero.compass.view.extension.TactileTextExtension;
import com.garrero.compass.view.extension.TactileTextModule;

/**
 * The menu (sidebar) icon drawn as lines, with a colour that changes while touched.
 */
public class MenuIcon extends View implements TactileTextExtension {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TactileTextModule tactileTextModule = new TactileTextModule(this);

    public MenuIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        tactileTextModule.setTactileColor(ViewUtil.getColor(context, R.color.app_color));
        tactileTextModule.setIdleColor(Color.BLACK);
    }

    public void setColor(ColorStateList color) {
        setTextColor(color.getColorForState(getDrawableState(), color.getDefaultColor()));
    }

    /** The current line colour. */
    public int getColor() {
        return paint.getColor();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    public TactileTextModule getTactileTextModule() {
        return tactileTextModule;
    }

    /** The line colour, as the tactile module reads it. */
    @Override
    public int getTextColor() {
        return paint.getColor();
    }

    @Override
    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tactileTextModule.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /** Three lines: at the top, the middle and the bottom, inset by half the stroke. */
    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2f;
        float w = getWidth();
        float h = getHeight();
        canvas.drawLine(0, half, w, half, paint);
        canvas.drawLine(0, h / 2f, w, h / 2f, paint);
        canvas.drawLine(0, h - half, w, h - half, paint);
    }
}
