package com.garrero.compass.model;

/**
 * An order from the user's history.
 */
public class CNPastOrder {

    private int orderId;
    private ICNItem[] items = new ICNItem[0];
    private CNPastOrderPayment payment;
    private long orderedTime;
    private String status;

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
