package com.garrero.compass.model;

/**
 * Opening hours of a restaurant on one day of the week.
 */
public class CNRestaurantHours {

    private String dayOfWeek;
    private String from;
    private String to;

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** The day as a java.util.Calendar DAY_OF_WEEK value. */
    public int getJavaCalendarDayID() {
        return 0; // TODO skeleton
    }
}
