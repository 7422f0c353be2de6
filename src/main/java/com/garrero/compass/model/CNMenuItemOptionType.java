package com.garrero.compass.model;

/**
 * Whether one or several values of an option can be picked.
 */
public enum CNMenuItemOptionType {
    /**
     * CNShoppingCartItem.addOption treats anything but MULTI_SELECTION as a single selection.
     */
    SINGLE_SELECTION, MULTI_SELECTION
}
