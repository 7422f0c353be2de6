package com.garrero.compass.model;

/**
 * A payment card of the user with its billing address. cnID is -1 until the server has stored
 * it. The card type (logo, length, Amex) follows from the number.
 */
public class CNUserCard extends CNBaseAddressMutable {

    private int cnID = -1;
    private String cardNumber;
    private String expirationDate;
    private String securityCode;
    private String cardHolderName;

    public int getCnID() {
        return cnID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /** Asset path of the card type's logo (a CustomSVG constant). */
    public String getSvg() {
        return null; // TODO skeleton
    }

    /** Digit count of a full number of this card type, 0 while the type is unknown. */
    public int getCardMaxLength() {
        return 0; // TODO skeleton
    }

    public boolean isAmex() {
        return false; // TODO skeleton
    }

    public boolean isCardNumberLengthValid() {
        return false; // TODO skeleton
    }

    /** The number with all but its last digits hidden, for display. */
    public static String maskCard(String cardNumber) {
        return null; // TODO skeleton
    }
}
