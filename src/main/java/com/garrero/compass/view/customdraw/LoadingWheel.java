package com.garrero.compass.view.customdraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garrero.compass.util.SimpleCallback;

/**
 * A spinning wheel shown while something loads.
 */
public class LoadingWheel extends View {

    public LoadingWheel(Context context) {
        super(context);
    }

    public LoadingWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts spinning. */
    public void rotate() {
        // TODO skeleton
    }

    /** Fades out and stops; onFaded (may be null) runs at the end. */
    public void fadeOut(long duration, SimpleCallback onFaded) {
        // TODO skeleton
    }
}
