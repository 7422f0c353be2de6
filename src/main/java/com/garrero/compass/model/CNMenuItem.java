/*
 * Parses a menu item from server JSON, including its arrays of serving sizes and options. fromJSON
 * chooses the plain class or the meta collection subclass based on the "meta" flag.
 * hasRequiredOptions and compareOptions answer questions about the parsed options without changing
 * anything.
 */
package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An item of a menu section with its serving sizes and options.
 */
public class CNMenuItem {

    private int id;
    private String name;
    private String description;
    /**
     * The constructor always replaces this empty array; since a missing array gives length zero,
     * the getters never return null.
     */
    private CNMenuItemServingSize[] servingSizes = new CNMenuItemServingSize[0];
    private CNMenuItemOption[] options = new CNMenuItemOption[0];

    public CNMenuItem(JSONObject json) {
        this.id = json.optInt("id");
        this.name = CNJson.str(json, "name");
        this.description = CNJson.str(json, "description");
        JSONArray sizes = json.optJSONArray("sizes");
        // A missing or non-array "sizes" gives an empty array, not null.
        this.servingSizes = new CNMenuItemServingSize[sizes == null ? 0 : sizes.length()];
        for (int i = 0; i < this.servingSizes.length; i++) {
            this.servingSizes[i] = new CNMenuItemServingSize(sizes.optJSONObject(i));
        }
        JSONArray options = json.optJSONArray("options");
        this.options = new CNMenuItemOption[options == null ? 0 : options.length()];
        for (int i = 0; i < this.options.length; i++) {
            this.options[i] = new CNMenuItemOption(options.optJSONObject(i));
        }
    }

    /** The item of the JSON: a CNMenuItemMetaCollection when it has "meta":true. */
    public static CNMenuItem fromJSON(JSONObject json) {
        // A missing "meta" reads as false, which gives a plain item.
        return json.optBoolean("meta") ? new CNMenuItemMetaCollection(json) : new CNMenuItem(json);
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

    public CNMenuItemServingSize[] getServingSizes() {
        return servingSizes;
    }

    public CNMenuItemOption[] getOptions() {
        return options;
    }

    /**
     * True as soon as any option is required; an item with no options gives false.
     */
    public boolean hasRequiredOptions() {
        for (CNMenuItemOption option : this.options) {
            if (option.isRequired()) {
                return true;
            }
        }
        return false;
    }

    /** True when the other item offers the same options as this one: same option ids in order, same value ids. */
    public boolean compareOptions(CNMenuItem other) {
        // The comparison depends on order. Options [A with values 1,2] against [A with values 2,1]
        // give false, and so does a null other.
        if (other == null || other.options.length != this.options.length) {
            return false;
        }
        for (int i = 0; i < this.options.length; i++) {
            CNMenuItemOptionValue[] mine = this.options[i].getValues();
            CNMenuItemOptionValue[] theirs = other.options[i].getValues();
            // Differing option ids or value counts at the same position end the comparison early.
            if (this.options[i].getId() != other.options[i].getId() || mine.length != theirs.length) {
                return false;
            }
            for (int v = 0; v < mine.length; v++) {
                if (mine[v].getId() != theirs[v].getId()) {
                    return false;
                }
            }
        }
        return true;
    }
}
