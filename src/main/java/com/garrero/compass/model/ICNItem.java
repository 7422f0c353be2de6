package com.garrero.compass.model;

/**
 * A line the cart drawer lists: a cart item, or an item of a past order.
 */
public interface ICNItem {
    String getName();

    /**
     * The count that getPrice's unit price is multiplied by.
     */
    int getQuantity();

    /** Line total: unit price (size plus options) times quantity. */
    double getPrice();

    /** The chosen option values and the instructions on one line, joined with ", ". */
    String getOptionsDescription();
}
