package com.garrero.compass.model;

/**
 * The serving size chosen for a cart item.
 */
public class CNShoppingCartItemSize {

    private int id;
    private String name;
    private double price;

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
