package com.garrero.compass.model;

/**
 * How the order reaches the customer.
 */
public enum CNOrderType {
    /**
     * This selects which lead time CNRestaurant.getMinLeadTimeForOrderType returns.
     */
    DELIVERY, PICKUP
}
