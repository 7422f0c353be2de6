package com.garrero.compass.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An option group of a menu item (e.g. a sauce), single or multi selection, with its values.
 */
public class CNMenuItemOption {

    private int id;
    private String name;
    private boolean required;
    private CNMenuItemOptionType type;
    private int maxQty;
    private CNMenuItemOptionValue[] values = new CNMenuItemOptionValue[0];

    public CNMenuItemOption(JSONObject json) {
        this.id = json.optInt("id");
        this.name = CNJson.str(json, "name");
        // A missing "required" reads as false, so the option is optional.
        this.required = json.optBoolean("required");
        // Any type other than "multi", including a missing one, means single selection.
        this.type = "multi".equals(json.optString("type")) ? CNMenuItemOptionType.MULTI_SELECTION
                : CNMenuItemOptionType.SINGLE_SELECTION;
        // Without "max", a multi selection allows one value.
        this.maxQty = json.optInt("max", 1);
        JSONArray values = json.optJSONArray("values");
        this.values = new CNMenuItemOptionValue[values == null ? 0 : values.length()];
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = new CNMenuItemOptionValue(values.optJSONObject(i));
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** True when the item cannot be ordered without a value of this option. */
    public boolean isRequired() {
        return required;
    }

    public CNMenuItemOptionType getType() {
        return type;
    }

    /** The largest number of values that can be picked. */
    public int getMaxQty() {
        return maxQty;
    }

    public CNMenuItemOptionValue[] getValues() {
        return values;
    }
}
