package com.garrero.compass.model;

import org.json.JSONObject;

/**
 * One change of the user's data sent to the server (an address, phone or card), carrying the
 * server's copy back in data and its field errors by field name.
 */
public class CNUpdateTransport {

    private Object data;
    private boolean delete;
    private String errorMessage;
    /**
     * Starts empty so getError and hasError work before any server answer.
     */
    private JSONObject errors = new JSONObject();

    /** The user is the one whose data changes; only the data is kept. */
    public CNUpdateTransport(CNUser user, Object data) {
        this.data = data;
    }

    /** What is sent; after success, the server's copy of it. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** True when the data is to be deleted rather than stored. */
    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    /** Reads the message and field errors of the server's error envelope. */
    public void setErrors(JSONObject body) {
        // A body without an "errors" object resets the field errors to empty, so errors of an
        // earlier attempt do not linger.
        this.errors = body.optJSONObject("errors") == null ? new JSONObject() : body.optJSONObject("errors");
        this.errorMessage = CNJson.message(CNJson.str(body, "message"), this.errors);
    }

    /** The envelope's message, or else its first field error. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** The server's error for the field, null when it has none. */
    public String getError(String field) {
        return CNJson.str(this.errors, field);
    }

    public boolean hasError(String field) {
        return getError(field) != null;
    }

    /**
     * True when at least one of the fields has an error; no fields gives false.
     */
    public boolean hasAnyError(String... fields) {
        for (String field : fields) {
            if (hasError(field)) {
                return true;
            }
        }
        return false;
    }
}
