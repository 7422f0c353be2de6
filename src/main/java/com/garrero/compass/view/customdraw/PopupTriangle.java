package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.R;
import com.garrero.compass.util.ViewUtil;

/**
 * The triangle pointing from a popup to its field.
 */
public class PopupTriangle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PopupTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ViewUtil.getColor(context, R.color.app_error_color));
    }

    /** Points up when it comes first in its popup (above the message), down otherwise. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean up = !(getParent() instanceof ViewGroup) || ((ViewGroup) getParent()).indexOfChild(this) == 0;
        path.reset();
        if (up) {
            path.moveTo(0, h);
            path.lineTo(w / 2f, 0);
            path.lineTo(w, h);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w / 2f, h);
            path.lineTo(w, 0);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
