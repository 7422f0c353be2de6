/*
 * Keeps a fixed copy of a menu option's chosen value, taken once at construction and only read
 * afterwards.
 */
package com.garrero.compass.model;

/**
 * An option value chosen for a cart item.
 */
public class CNShoppingCartItemOption {

    private int optionId;
    private int valueId;
    private String name;
    private double price;

    /**
     * Only the id comes from the option; the value supplies its own id, name and price. These are
     * copied into fields, so later changes to the menu objects do not reach this item.
     */
    CNShoppingCartItemOption(CNMenuItemOption option, CNMenuItemOptionValue value) {
        this.optionId = option.getId();
        this.valueId = value.getId();
        this.name = value.getName();
        this.price = value.getPrice();
    }

    public int getOptionId() {
        return optionId;
    }

    public int getValueId() {
        return valueId;
    }

    /** The value's name. */
    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
