package com.garrero.compass.model;

/**
 * An item of a menu section with its serving sizes and options.
 */
public class CNMenuItem {

    private String name;
    private String description;
    private CNMenuItemServingSize[] servingSizes = new CNMenuItemServingSize[0];
    private CNMenuItemOption[] options = new CNMenuItemOption[0];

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

    public boolean hasRequiredOptions() {
        return false; // TODO skeleton
    }

    /** True when the other item offers the same options as this one. */
    public boolean compareOptions(CNMenuItem other) {
        return false; // TODO skeleton
    }
}
