package com.garrero.compass.model;

/**
 * The editable address fields shared by user addresses and cards (a card's billing address).
 */
public abstract class CNBaseAddressMutable {

    protected String streetAddress1;
    protected String streetAddress2;
    protected String city;
    protected String state;
    protected String zip;

    public String getStreetAddress1() {
        return streetAddress1;
    }

    public void setAddressLine1(String streetAddress1) {
        this.streetAddress1 = streetAddress1;
    }

    public String getStreetAddress2() {
        return streetAddress2;
    }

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
