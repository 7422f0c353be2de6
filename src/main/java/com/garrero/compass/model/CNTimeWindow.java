package com.garrero.compass.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * When an order is wanted: now, or later at a preferred time of a day. Travels in Intent extras.
 */
public class CNTimeWindow implements Serializable {

    public enum Relivance {
        NOW, LATER
    }

    private Relivance relivance;
    private Date preferredDate;

    /** A window for now. */
    public CNTimeWindow(Context context) {
        // The LATER constructor sets relivance first, so it has to be reset to NOW after
        // delegating.
        this(context, new Date());
        this.relivance = Relivance.NOW;
    }

    /** A window for later, at the given moment. */
    public CNTimeWindow(Context context, Date date) {
        this.relivance = Relivance.LATER;
        this.preferredDate = date;
    }

    public Relivance getRelivance() {
        return relivance;
    }

    /** The day of the window, at 00:00. */
    public Date getStartDate() {
        Calendar c = preferred();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public int getPreferredHours() {
        return preferred().get(Calendar.HOUR_OF_DAY);
    }

    public void setPreferredHours(int preferredHours) {
        Calendar c = preferred();
        // Only the hour changes; day and minutes stay. Calendar is lenient by default, so 24 moves
        // the date into the next day.
        c.set(Calendar.HOUR_OF_DAY, preferredHours);
        this.preferredDate = c.getTime();
    }

    public int getPreferredMinutes() {
        return preferred().get(Calendar.MINUTE);
    }

    public void setPreferredMinutes(int preferredMinutes) {
        Calendar c = preferred();
        c.set(Calendar.MINUTE, preferredMinutes);
        this.preferredDate = c.getTime();
    }

    /** The start day at the preferred hours and minutes. */
    public Date getPreferredDate() {
        return preferredDate;
    }

    private Calendar preferred() {
        // A fresh Calendar on each call, in the device's default time zone, so hours and the 00:00
        // start follow local time.
        Calendar c = Calendar.getInstance();
        c.setTime(this.preferredDate);
        return c;
    }
}
