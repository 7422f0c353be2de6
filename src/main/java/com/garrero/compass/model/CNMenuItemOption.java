package com.garrero.compass.model;

/**
 * An option group of a menu item (e.g. a sauce), single or multi selection, with its values.
 */
public class CNMenuItemOption {

    private CNMenuItemOptionType type;
    private int maxQty;
    private CNMenuItemOptionValue[] values = new CNMenuItemOptionValue[0];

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
