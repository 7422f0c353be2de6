package com.garrero.compass.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The item screen's scroll view: reports scroll changes and can have scrolling turned off.
 */
public class OptionsScrollView extends ScrollView {

    public OptionsScrollView(Context context) {
        super(context);
    }

    public OptionsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        // TODO skeleton
    }

    public void setScrollingEnabled(boolean enabled) {
        // TODO skeleton
    }

    /** Told of each scroll with the old and new top offsets. */
    public interface ScrollChangeListener {
        void onScrollChanged(int oldTopViewOrigin, int newTopViewOrigin);
    }
}
