package com.garrero.compass.model;

/**
 * An item of a past order, as the server listed it.
 */
public class CNPastOrderItem implements ICNItem {

    private String name;
    private int quantity;
    private double price;
    private String optionsDescription;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getOptionsDescription() {
        return optionsDescription;
    }
}
