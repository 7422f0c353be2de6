/*
 * Holds one phone number of the user together with the server's id, read from a JSON object and
 * written back to one under the same "id" and "phone_number" keys.
 */
package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * A phone number of the user, digits only.
 */
public class CNUserPhone {

    private int cnID = -1;
    private String phoneNumber;

    public CNUserPhone() {
    }

    public CNUserPhone(JSONObject json) {
        // A JSON object without an id keeps the -1 of a phone that has not been stored.
        this.cnID = json.optInt("id", -1);
        this.phoneNumber = CNJson.str(json, "phone_number");
    }

    /** The server's id, -1 until stored. */
    public int getCnID() {
        return cnID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public JSONObject toJSON() {
        return CNJson.json("id", this.cnID, "phone_number", this.phoneNumber);
    }
}
