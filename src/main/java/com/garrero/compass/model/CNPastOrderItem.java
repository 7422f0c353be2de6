/*
 * Reads one line of a past order from server JSON and exposes it through ICNItem. Here the price
 * and the options text are given by the server, not worked out from menu choices.
 */
package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * An item of a past order, as the server listed it.
 */
public class CNPastOrderItem implements ICNItem {

    private String name;
    private int quantity;
    private double price;
    private String optionsDescription;

    public CNPastOrderItem(JSONObject json) {
        this.name = CNJson.str(json, "name");
        this.quantity = json.optInt("quantity");
        // A missing price reads as 0.
        this.price = json.optDouble("price", 0);
        // isNull is true both for a missing key and for JSON null, so the description is "" in
        // either case and never null.
        this.optionsDescription = json.isNull("options") ? "" : json.optString("options");
    }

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
