/*
 * Holds a restaurant's address as read-only fields, parsed from server JSON with the same keys
 * that CNBaseAddressMutable uses. It has no setters, so the values stay as parsed.
 */
package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * The address of a restaurant location.
 */
public class CNRestaurantAddress {

    private String streetAddress1;
    private String streetAddress2;
    private String city;
    private String state;
    private String zip;

    /**
     * CNRestaurant passes an empty object when the JSON has no address, so every field is null in
     * that case.
     */
    public CNRestaurantAddress(JSONObject json) {
        this.streetAddress1 = CNJson.str(json, "street_address1");
        this.streetAddress2 = CNJson.str(json, "street_address2");
        this.city = CNJson.str(json, "city");
        this.state = CNJson.str(json, "state");
        this.zip = CNJson.str(json, "zip");
    }

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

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
