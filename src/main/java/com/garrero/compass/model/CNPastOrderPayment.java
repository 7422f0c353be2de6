package com.garrero.compass.model;

/**
 * The payment of a past order.
 */
public class CNPastOrderPayment {

    private double total;

    public double getTotal() {
        return total;
    }
}
