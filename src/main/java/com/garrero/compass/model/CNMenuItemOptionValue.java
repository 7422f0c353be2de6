package com.garrero.compass.model;

/**
 * One choosable value of an option.
 */
public class CNMenuItemOptionValue {

    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
