package com.garrero.compass.model;

/**
 * A serving size of a menu item.
 */
public class CNMenuItemServingSize {

    private int id;

    public int getId() {
        return id;
    }
}
