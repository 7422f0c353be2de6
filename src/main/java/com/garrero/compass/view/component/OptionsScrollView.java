package com.garrero.compass.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The item screen's scroll view: reports scroll changes and can have scrolling turned off.
 */
public class OptionsScrollView extends ScrollView {

    private ScrollChangeListener listener;
    private boolean scrollingEnabled = true;

    public OptionsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    /** While off, touches are ignored; scrolling from code still works. */
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only vertical offsets are passed on: old first, then new.
            listener.onScrollChanged(oldt, t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the children while scrolling is off.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed.
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    /** Told of each scroll with the old and new top offsets. */
    public interface ScrollChangeListener {
        void onScrollChanged(int oldTopViewOrigin, int newTopViewOrigin);
    }
}
