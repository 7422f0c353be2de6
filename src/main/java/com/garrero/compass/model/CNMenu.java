package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A section of the selected restaurant's menu, shown as one group of the menu list.
 */
public class CNMenu {

    private String name;
    private CNMenuItem[] items;

    public CNMenu(JSONObject json) {
        this.name = CNJson.str(json, "name");
        JSONArray items = json.optJSONArray("items");
        // A missing "items" array gives an empty section. Items go through fromJSON, so some may
        // be meta collections.
        this.items = new CNMenuItem[items == null ? 0 : items.length()];
        for (int i = 0; i < this.items.length; i++) {
            this.items[i] = CNMenuItem.fromJSON(items.optJSONObject(i));
        }
    }

    public String getName() {
        return name;
    }

    public CNMenuItem[] getItems() {
        return items;
    }
}
