package com.garrero.compass.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The server's answer to a cart validation: totals, field errors and their message.
 */
public class CNShoppingCartValidation {

    private CNShoppingCartTotals totals;
    private String errorMessage;
    private JSONObject errors;

    /** Reads a validation or orders response body, or an error envelope (totals may be absent). */
    public CNShoppingCartValidation(JSONObject body) {
        // A missing or non-object "errors" becomes an empty object, so getError and
        // getItemErrorIndexes never read null.
        this.errors = body.optJSONObject("errors") == null ? new JSONObject() : body.optJSONObject("errors");
        this.errorMessage = CNJson.message(CNJson.str(body, "message"), this.errors);
        JSONObject validation = body.optJSONObject("validation");
        // Totals need both the "validation" object and its "totals" object; an error envelope
        // lacks them and leaves totals null.
        JSONObject totals = validation == null ? null : validation.optJSONObject("totals");
        this.totals = totals == null ? null : new CNShoppingCartTotals(totals);
    }

    /** The totals, null when the answer has none. */
    public CNShoppingCartTotals getTotals() {
        return totals;
    }

    /** The envelope's message, or else its first field error. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError(String field) {
        return getError(field) != null;
    }

    /** The server's error for the field, null when it has none. */
    public String getError(String field) {
        return CNJson.str(this.errors, field);
    }

    /** The cart item indexes named by item_&lt;i&gt; errors, ascending. */
    public int[] getItemErrorIndexes() {
        ArrayList<Integer> found = new ArrayList<Integer>();
        for (Iterator<String> keys = this.errors.keys(); keys.hasNext();) {
            String key = keys.next();
            // Only keys of exactly "item_" plus digits count; substring(5) drops the prefix, so
            // "item_3" gives 3.
            if (key.matches("item_\\d+")) {
                found.add(Integer.parseInt(key.substring(5)));
            }
        }
        // JSONObject keys come in no set order, hence the sort.
        Collections.sort(found);
        int[] indexes = new int[found.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = found.get(i);
        }
        return indexes;
    }
}
