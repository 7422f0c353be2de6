package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch.
 */
public class SwitchView extends View {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchState(boolean isSelected) {
        // TODO skeleton
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        // TODO skeleton
    }

    /** Told when the switch is flipped. */
    public interface OnSwitchChangeListener {
        void onSwitchChange(boolean isSelected);
    }
}
