package com.garrero.compass.model;

/**
 * A phone number of the user, digits only.
 */
public class CNUserPhone {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
