package com.garrero.compass.model;

/**
 * A delivery address of the user. cnID is -1 until the server has stored it.
 */
public class CNUserAddress extends CNBaseAddressMutable {

    private int cnID = -1;

    public int getCnID() {
        return cnID;
    }
}
