/*
 * An enum type declared with no constants.
 */
package com.garrero.compass.view.modal;

public enum CreditCardType {
    ;
}
