/*
 * Parses one past order from server JSON. Each listed item becomes a CNPastOrderItem behind the
 * ICNItem interface, and the order also gets a payment, a placed time and a status.
 */
package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order from the user's history.
 */
public class CNPastOrder {

    private int orderId;
    private ICNItem[] items = new ICNItem[0];
    private CNPastOrderPayment payment;
    private long orderedTime;
    private String status;

    public CNPastOrder(JSONObject json) {
        this.orderId = json.optInt("id");
        JSONArray items = json.optJSONArray("items");
        // A missing "items" array gives an empty array, so getItems never returns null.
        this.items = new ICNItem[items == null ? 0 : items.length()];
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = new CNPastOrderItem(items.optJSONObject(i));
        }
        JSONObject payment = json.optJSONObject("payment");
        // A missing payment object is parsed as an empty one, so getPayment is never null and its
        // total reads 0.
        this.payment = new CNPastOrderPayment(payment == null ? new JSONObject() : payment);
        // A missing time reads as 0.
        this.orderedTime = json.optLong("ordered_time");
        this.status = CNJson.str(json, "status");
    }

    public int getOrderId() {
        return orderId;
    }

    public ICNItem[] getItems() {
        return items;
    }

    public CNPastOrderPayment getPayment() {
        return payment;
    }

    /** When the order was placed, in seconds since the epoch. */
    public long getOrderedTime() {
        return orderedTime;
    }

    public String getStatus() {
        return status;
    }
}
