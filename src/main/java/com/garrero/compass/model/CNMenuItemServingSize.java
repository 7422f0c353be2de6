package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * A serving size of a menu item.
 */
public class CNMenuItemServingSize {

    private int id;
    private String name;
    private double price;
    private int itemId;

    public CNMenuItemServingSize(JSONObject json) {
        this.id = json.optInt("id");
        this.name = CNJson.str(json, "name");
        this.price = json.optDouble("price", 0);
        // Without an item_id the size holds -1, which names no member in the usual case.
        this.itemId = json.optInt("item_id", -1);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /** In a meta collection, the id of the member item this size switches to. */
    int getItemId() {
        return itemId;
    }
}
