/*
 * Drives a text view's press feedback by switching its text color between an idle color and a
 * tactile color. onTouchEvent calls touch on a press and release on a lift or cancel, and callers
 * may also call touch and release directly. Each change either animates the color over the
 * configured time or, when that time is zero or below, sets it at once. Only one animator is kept,
 * and any running one is cancelled before the next change.
 */
package com.garrero.compass.view.extension;

import android.view.MotionEvent;

import com.garrero.compass.util.animation.AnimUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class TactileTextModule {

    /**
     * Both default to zero, so press and release change the color instantly until a positive
     * duration is set.
     */
    private static final int DEFAULT_TACTILE_DOWN_TIME = 0;
    private static final int DEFAULT_TACTILE_UP_TIME = 0;

    private boolean isAutoTactile;
    private boolean isActive;
    private int tactileDownTime;
    private int tactileUpTime;

    private int idleColor;
    private int tactileColor;

    private TactileTextExtension parent;

    private ObjectAnimator currentAnimator;

    /**
     * Starts active but with automatic handling off, so touch events are ignored until
     * setAutoTactile(true); both colors stay 0 until their setters run.
     */
    public TactileTextModule(TactileTextExtension parent) {
        isAutoTactile = false;
        isActive = true;
        this.parent = parent;
        tactileDownTime = DEFAULT_TACTILE_DOWN_TIME;
        tactileUpTime = DEFAULT_TACTILE_UP_TIME;
    }

    public void onTouchEvent(MotionEvent event) {
        // Other actions, such as moves, are ignored, so a drag keeps the pressed color until the
        // lift or cancel arrives.
        if(isAutoTactile && isActive) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                touch();
            } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                release();
            }
        }
    }

    public void clearCurrentAnimator() {
        if(currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
    }

    public void touch() {
        if(isActive) {
            // Cancelling first keeps an unfinished release animation from writing over the press
            // color, and the new animation starts from whatever color the text has now.
            clearCurrentAnimator();
            if(tactileDownTime > 0) {
                currentAnimator = AnimUtil.animateViewColor("textColor", parent.getTextColor(), tactileColor, parent, tactileDownTime);
            } else {
                parent.setTextColor(tactileColor);
            }
        }
    }

    public void release() {
        if(isActive) {
            clearCurrentAnimator();
            if(tactileUpTime > 0) {
                currentAnimator = AnimUtil.animateViewColor("textColor", parent.getTextColor(), idleColor, parent, tactileUpTime);
            } else {
                parent.setTextColor(idleColor);
            }
        }
    }

    public int getTactileDownTime() {
        return tactileDownTime;
    }

    public void setTactileDownTime(int tactileDownTime) {
        this.tactileDownTime = tactileDownTime;
    }

    public int getTactileUpTime() {
        return tactileUpTime;
    }

    public void setTactileUpTime(int tactileUpTime) {
        this.tactileUpTime = tactileUpTime;
    }

    public int getIdleColor() {
        return idleColor;
    }

    public void setIdleColor(int idleColor) {
        this.idleColor = idleColor;
    }

    public int getTactileColor() {
        return tactileColor;
    }

    public void setTactileColor(int tactileColor) {
        this.tactileColor = tactileColor;
    }

    public boolean isAutoTactile() {
        return isAutoTactile;
    }

    public void setAutoTactile(boolean isAutoTactile) {
        this.isAutoTactile = isAutoTactile;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Turning this off blocks later touch and release calls but leaves any running animator and
     * the current color as they are.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
}
