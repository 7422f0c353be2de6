package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.R;
import com.garrero.compass.util.ViewUtil;

/**
 * An on/off switch.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isSelected;
    private OnSwitchChangeListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Sets the state and tells the listener, as a tap does. */
    public void setSwitchState(boolean isSelected) {
        this.isSelected = isSelected;
        invalidate();
        if (listener != null) {
            listener.onSwitchChange(isSelected);
        }
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    /** A tap flips the switch. */
    @Override
    public boolean performClick() {
        setSwitchState(!isSelected);
        return super.performClick();
    }

    /** A rounded track, in the app colour when on, with the knob at the right when on. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        paint.setColor(ViewUtil.getColor(getContext(), isSelected ? R.color.app_color : R.color.ac_divider_color));
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        paint.setColor(ViewUtil.getColor(getContext(), R.color.modal_background));
        float radius = h / 2f - Math.max(2f, h / 10f);
        canvas.drawCircle(isSelected ? w - h / 2f : h / 2f, h / 2f, radius, paint);
    }

    /** Told when the switch is flipped. */
    public interface OnSwitchChangeListener {
        void onSwitchChange(boolean isSelected);
    }
}
