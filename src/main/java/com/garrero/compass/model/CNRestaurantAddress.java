package com.garrero.compass.model;

/**
 * The address of a restaurant location.
 */
public class CNRestaurantAddress {

    private String city;
    private String state;
    private String zip;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
