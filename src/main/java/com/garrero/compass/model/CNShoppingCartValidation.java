package com.garrero.compass.model;

/**
 * The server's answer to a cart validation: totals, field errors and their message.
 */
public class CNShoppingCartValidation {

    private CNShoppingCartTotals totals;
    private String errorMessage;

    public CNShoppingCartTotals getTotals() {
        return totals;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean hasError(String field) {
        return false; // TODO skeleton
    }
}
