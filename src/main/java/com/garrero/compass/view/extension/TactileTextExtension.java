/*
 * Lists what TactileTextModule needs from its host view: text colour access and touch events.
 */
package com.garrero.compass.view.extension;

import android.view.MotionEvent;

public interface TactileTextExtension {
    public TactileTextModule getTactileTextModule();
    public int getTextColor();
    public void setTextColor(int color);
	public boolean onTouchEvent(MotionEvent event);
}
