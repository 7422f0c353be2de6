package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * Opening hours of a restaurant on one day of the week.
 */
public class CNRestaurantHours {

    private String dayOfWeek;
    private int dayId;
    private String from;
    private String to;
    private int openMinutes;
    private int closeMinutes;

    public CNRestaurantHours(JSONObject json) {
        this.dayOfWeek = CNJson.str(json, "day");
        // A missing day_id reads as 0, which matches no Calendar day, since those run from 1 to 7.
        this.dayId = json.optInt("day_id");
        this.from = CNJson.str(json, "from");
        this.to = CNJson.str(json, "to");
        // Missing open and close both read as 0, which makes the day closed.
        this.openMinutes = json.optInt("open");
        this.closeMinutes = json.optInt("close");
    }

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
        return dayId;
    }

    /** Opening time in minutes after midnight. */
    public int getOpenMinutes() {
        return openMinutes;
    }

    /** Closing time in minutes after midnight (1440 for midnight at the end of the day). */
    public int getCloseMinutes() {
        return closeMinutes;
    }

    public boolean isClosed() {
        // Equal times mean closed, so a full day must be given as 0 to 1440, not 0 to 0.
        return openMinutes == closeMinutes;
    }
}
