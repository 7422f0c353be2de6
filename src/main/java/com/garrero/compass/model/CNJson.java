package com.garrero.compass.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Small JSON helpers shared by the models and the requests.
 */
public final class CNJson {

    private CNJson() {
    }

    /** The string at key, null when it is missing or JSON null. */
    static String str(JSONObject json, String key) {
        // isNull is checked first because optString returns "" for a missing key, not null.
        return json.isNull(key) ? null : json.optString(key);
    }

    /** An object of the given keys and values; a null value leaves its key out. */
    public static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    /** Puts the given keys and values into json; a null value leaves its key out. */
    static JSONObject put(JSONObject json, Object... keysAndValues) {
        try {
            // Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException,
            // and a non-String key throws ClassCastException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // A rejected value, such as a NaN or infinite number, surfaces as an unchecked
            // exception.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** The envelope's message, or else the message of its first field error. */
    static String message(String message, JSONObject errors) {
        Iterator<String> keys = errors.keys();
        // A non-null message wins. With no field errors the given message is returned, even when
        // it is null.
        return message != null || !keys.hasNext() ? message : str(errors, keys.next());
    }
}
