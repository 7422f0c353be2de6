package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * The payment of a past order.
 */
public class CNPastOrderPayment {

    private double total;

    public CNPastOrderPayment(JSONObject json) {
        // A missing total reads as 0.
        this.total = json.optDouble("total", 0);
    }

    public double getTotal() {
        return total;
    }
}
