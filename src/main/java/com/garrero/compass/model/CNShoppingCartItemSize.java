package com.garrero.compass.model;

/**
 * The serving size chosen for a cart item.
 */
public class CNShoppingCartItemSize {

    private int id;
    private String name;
    private double price;

    /**
     * Only classes in this package build a size; the values are kept exactly as given.
     */
    CNShoppingCartItemSize(int id, String name, double price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    /** The id of the chosen menu size (for a meta collection, the collection's size). */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
