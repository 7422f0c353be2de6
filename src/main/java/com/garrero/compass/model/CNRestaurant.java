package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;

/**
 * A restaurant location: address, ordering rules and payment processor.
 */
public class CNRestaurant {

    private int id;
    private String name;
    private String phone;
    private CNRestaurantAddress address;
    private CNRestaurantHours[] hours;
    private boolean pickup;
    private boolean delivery;
    private boolean deliveryHasTip;
    private boolean cashOnly;
    private String payment_processor_id;
    private int leadTimePickup;
    private int leadTimeDelivery;
    private boolean specialInstructionsBoolean;
    private String specialInstructions;

    public CNRestaurant(JSONObject json) {
        this.id = json.optInt("id");
        this.name = CNJson.str(json, "name");
        this.phone = CNJson.str(json, "phone");
        JSONObject address = json.optJSONObject("address");
        // A missing address gives an address whose fields are all null, so getAddress is never
        // null.
        this.address = new CNRestaurantAddress(address == null ? new JSONObject() : address);
        JSONArray hours = json.optJSONArray("hours");
        // A missing "hours" array leaves no days, and isOpenAt is then always false.
        this.hours = new CNRestaurantHours[hours == null ? 0 : hours.length()];
        for (int i = 0; i < this.hours.length; i++) {
            this.hours[i] = new CNRestaurantHours(hours.optJSONObject(i));
        }
        this.pickup = json.optBoolean("pickup");
        this.delivery = json.optBoolean("delivery");
        this.deliveryHasTip = json.optBoolean("delivery_has_tip");
        this.cashOnly = json.optBoolean("cash_only");
        // This is kept as a string: "2" is compared, not a number.
        this.payment_processor_id = CNJson.str(json, "payment_processor_id");
        this.leadTimePickup = json.optInt("lead_time_pickup");
        this.leadTimeDelivery = json.optInt("lead_time_delivery");
        // "special_instructions" is a flag, separate from the hint text below.
        this.specialInstructionsBoolean = json.optBoolean("special_instructions");
        // A missing or null text becomes "", which stands for the built-in hint.
        this.specialInstructions = json.isNull("special_instructions_text") ? "" : json.optString("special_instructions_text");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public CNRestaurantAddress getAddress() {
        return address;
    }

    /** The opening hours, one entry a day of the week. */
    public CNRestaurantHours[] getHours() {
        return hours;
    }

    public boolean hasPickup() {
        return pickup;
    }

    public boolean hasDelivery() {
        return delivery;
    }

    /** True when delivery orders ask for a tip. */
    public boolean isDeliveryHasTip() {
        return deliveryHasTip;
    }

    public boolean isCashOnly() {
        return cashOnly;
    }

    /** The payment processor's id; "2" is Braintree. */
    public String getPayment_processor_id() {
        return payment_processor_id;
    }

    /** True when items take special instructions. */
    public boolean getSpecialInstructionsBoolean() {
        return specialInstructionsBoolean;
    }

    /** The hint text for special instructions, "" for the built-in one. */
    public String getSpecialInstructions() {
        return specialInstructions;
    }

    /** Minimum minutes between ordering and the order being ready, for the order type. */
    public int getMinLeadTimeForOrderType(CNOrderType orderType) {
        // Any type other than DELIVERY, null included, gets the pickup lead time.
        return orderType == CNOrderType.DELIVERY ? leadTimeDelivery : leadTimePickup;
    }

    /** True when that day's hours hold the date's time: open <= minute of the day < close. */
    public boolean isOpenAt(Date date) {
        // The calendar uses the device's default time zone, so day and minute are local time.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For example, 14:30 gives 14 * 60 + 30 = 870.
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        for (CNRestaurantHours day : this.hours) {
            // Only the first entry for the day counts. A day with no entry falls through to
            // closed.
            if (day.getJavaCalendarDayID() == c.get(Calendar.DAY_OF_WEEK)) {
                // The window never crosses midnight. With a close of 1440, minute 1439 (23:59) is
                // still open.
                return !day.isClosed() && day.getOpenMinutes() <= minute && minute < day.getCloseMinutes();
            }
        }
        return false;
    }
}
