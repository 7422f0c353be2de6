package com.garrero.compass.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

/**
 * When an order is wanted: now, or later at a preferred time of a day. Travels in Intent extras.
 */
public class CNTimeWindow implements Serializable {

    public enum Relivance {
        NOW, LATER
    }

    private Relivance relivance;
    private Date startDate;
    private int preferredHours;
    private int preferredMinutes;

    /** A window for the given moment. */
    public CNTimeWindow(Context context, Date date) {
        // TODO skeleton
    }

    public Relivance getRelivance() {
        return relivance;
    }

    /** The day of the window. */
    public Date getStartDate() {
        return startDate;
    }

    public int getPreferredHours() {
        return preferredHours;
    }

    public void setPreferredHours(int preferredHours) {
        this.preferredHours = preferredHours;
    }

    public int getPreferredMinutes() {
        return preferredMinutes;
    }

    public void setPreferredMinutes(int preferredMinutes) {
        this.preferredMinutes = preferredMinutes;
    }

    /** The start day at the preferred hours and minutes. */
    public Date getPreferredDate() {
        return null; // TODO skeleton
    }
}
