package com.garrero.compass.model;

/**
 * A menu item standing for several items: each of its serving sizes switches the cart item to
 * the underlying item of that size.
 */
public class CNMenuItemMetaCollection extends CNMenuItem {
}
