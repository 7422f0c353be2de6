package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * A delivery address of the user. cnID is -1 until the server has stored it.
 */
public class CNUserAddress extends CNBaseAddressMutable {

    /**
     * -1 is also the fallback when the JSON has no "id".
     */
    private int cnID = -1;

    public CNUserAddress() {
    }

    public CNUserAddress(JSONObject json) {
        this.cnID = json.optInt("id", -1);
        readAddress(json);
    }

    /**
     * Reads a one-line address ("12 Oak Street, Springfield, IL 62701, USA"): street, city, then
     * state and zip; missing parts stay empty.
     */
    public static CNUserAddress parse(String oneLine) {
        String[] parts = oneLine.split(",");
        // State and zip split at the first whitespace followed by a digit: "IL 62701" gives "IL"
        // and "62701". A state without a zip leaves zip empty, and parts after the third, such as
        // the country, are ignored.
        String[] stateZip = parts.length > 2 ? parts[2].trim().split("\\s+(?=\\d)", 2) : new String[0];
        CNUserAddress address = new CNUserAddress();
        address.streetAddress1 = parts[0].trim();
        address.streetAddress2 = "";
        address.city = parts.length > 1 ? parts[1].trim() : "";
        address.state = stateZip.length > 0 ? stateZip[0] : "";
        address.zip = stateZip.length > 1 ? stateZip[1] : "";
        return address;
    }

    public int getCnID() {
        return cnID;
    }

    /** The address as the server's JSON. */
    public JSONObject toJSON() {
        return addressJSON(this.cnID);
    }
}
