package com.garrero.compass.model;

/**
 * One change of the user's data sent to the server (an address, phone or card), carrying the
 * server's copy back in data and its field errors by field name.
 */
public class CNUpdateTransport {

    private CNUser user;
    private Object data;
    private String errorMessage;

    public CNUpdateTransport(CNUser user, Object data) {
        this.user = user;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The server's error for the field, null when it has none. */
    public String getError(String field) {
        return null; // TODO skeleton
    }

    public boolean hasError(String field) {
        return false; // TODO skeleton
    }

    public boolean hasAnyError(String... fields) {
        return false; // TODO skeleton
    }
}
