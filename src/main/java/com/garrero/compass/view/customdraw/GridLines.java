package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Evenly spaced grid lines over a view, such as the number pad.
 */
public class GridLines extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rows = 1;
    private int cols = 1;

    public GridLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setGridColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void setRows(int rows) {
        this.rows = rows;
        invalidate();
    }

    public void setCols(int cols) {
        this.cols = cols;
        invalidate();
    }

    /** Draws the lines between the rows and between the columns. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i < rows; i++) {
            canvas.drawLine(0, h * i / rows, w, h * i / rows, paint);
        }
        for (int i = 1; i < cols; i++) {
            canvas.drawLine(w * i / cols, 0, w * i / cols, h, paint);
        }
    }
}
