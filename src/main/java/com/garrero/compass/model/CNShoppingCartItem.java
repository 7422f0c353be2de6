package com.garrero.compass.model;

import java.util.ArrayList;

/**
 * A menu item being ordered: its size, chosen option values, quantity and instructions. Its price
 * is the size price plus the option prices, times the quantity.
 */
public class CNShoppingCartItem implements ICNItem {

    private CNMenuItem item;
    private CNShoppingCartItemSize size;
    private ArrayList<CNShoppingCartItemOption> options = new ArrayList<CNShoppingCartItemOption>();
    private int quantity = 1;
    private String instructions;

    public CNShoppingCartItem(CNMenuItem item) {
        this.item = item; // TODO skeleton
    }

    /** The menu item ordered; a size of a meta collection switches it. */
    public CNMenuItem getItem() {
        return item;
    }

    @Override
    public String getName() {
        return null; // TODO skeleton
    }

    public CNShoppingCartItemSize getSize() {
        return size;
    }

    public void setSize(CNMenuItemServingSize size) {
        // TODO skeleton
    }

    public void addOption(CNMenuItemOptionValue value, CNMenuItemOption option) {
        // TODO skeleton
    }

    public void removeOption(CNMenuItemOptionValue value) {
        // TODO skeleton
    }

    public boolean hasAllRequiredOptions() {
        return false; // TODO skeleton
    }

    /** Titles of the required options that still have no value. */
    public String[] getMissingReqOptionTitles() {
        return null; // TODO skeleton
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    @Override
    public double getPrice() {
        return 0; // TODO skeleton
    }

    @Override
    public String getOptionsDescription() {
        return null; // TODO skeleton
    }
}
