/*
 * Reads one option value from server JSON: its id, name, description and price. CNShoppingCartItem
 * adds this price to a cart item's size price.
 */
package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * One choosable value of an option.
 */
public class CNMenuItemOptionValue {

    private int id;
    private String name;
    private String description;
    private double price;

    public CNMenuItemOptionValue(JSONObject json) {
        this.id = json.optInt("id");
        this.name = CNJson.str(json, "name");
        this.description = CNJson.str(json, "description");
        // A missing price reads as 0, which makes the value free.
        this.price = json.optDouble("price", 0);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** Added to the size's price: 0 free, negative subtracted. */
    public double getPrice() {
        return price;
    }
}
