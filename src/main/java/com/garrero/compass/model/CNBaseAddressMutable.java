/*
 * Holds the five address fields shared by its subclasses. readAddress fills them from server JSON,
 * and addressJSON writes them back with the same keys plus an id. Getters and setters sit in
 * between, so edits made through the setters end up in the JSON.
 */
package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * The editable address fields shared by user addresses and cards (a card's billing address).
 */
public abstract class CNBaseAddressMutable {

    /**
     * Each field is null when its key was missing or JSON null at read time, or when a setter
     * stored null.
     */
    protected String streetAddress1;
    protected String streetAddress2;
    protected String city;
    protected String state;
    protected String zip;

    /** Reads the address fields of the server's JSON. */
    protected void readAddress(JSONObject json) {
        this.streetAddress1 = CNJson.str(json, "street_address1");
        this.streetAddress2 = CNJson.str(json, "street_address2");
        this.city = CNJson.str(json, "city");
        this.state = CNJson.str(json, "state");
        this.zip = CNJson.str(json, "zip");
    }

    /** The address fields as the server's JSON, with the given id. */
    protected JSONObject addressJSON(int id) {
        // The keys match those readAddress reads. A null field leaves its key out of the JSON
        // instead of sending JSON null.
        return CNJson.json("id", id, "street_address1", this.streetAddress1, "street_address2", this.streetAddress2,
                "city", this.city, "state", this.state, "zip", this.zip);
    }

    public String getStreetAddress1() {
        return streetAddress1;
    }

    /**
     * Stores the value that getStreetAddress1 returns and that addressJSON sends as
     * street_address1.
     */
    public void setAddressLine1(String streetAddress1) {
        this.streetAddress1 = streetAddress1;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

    /**
     * Stores the value that getStreetAddress2 returns and that addressJSON sends as
     * street_address2.
     */
    public void setAddressLine2(String streetAddress2) {
        this.streetAddress2 = streetAddress2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
