package com.garrero.compass.model;

/**
 * An option value chosen for a cart item.
 */
public class CNShoppingCartItemOption {

    private String name;

    public String getName() {
        return name;
    }
}
