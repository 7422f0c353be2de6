package com.garrero.compass.model;

import com.garrero.compass.config.CustomSVG;

import org.json.JSONObject;

/**
 * A payment card of the user with its billing address. cnID is -1 until the server has stored
 * it. The card type (logo, length, Amex) follows from the number.
 */
public class CNUserCard extends CNBaseAddressMutable {

    /**
     * The three arrays are parallel: index i of TYPES, SVGS and LENGTHS describes the same card
     * type, as type() returns it.
     */
    private static final String[] TYPES = {"amex", "visa", "mastercard", "discover", "diners", "jcb"};
    private static final String[] SVGS = {CustomSVG.AMEX, CustomSVG.VISA, CustomSVG.MASTERCARD, CustomSVG.DISCOVER,
            CustomSVG.DINERS, CustomSVG.JCB};
    private static final int[] LENGTHS = {15, 16, 16, 16, 14, 16};

    private int cnID = -1;
    private String cardNumber;
    private String expirationDate;
    private String securityCode;
    private String cardHolderName;

    public CNUserCard() {
    }

    public CNUserCard(JSONObject json) {
        this.cnID = json.optInt("id", -1);
        this.cardNumber = CNJson.str(json, "number");
        this.expirationDate = CNJson.str(json, "expiration_date");
        this.cardHolderName = CNJson.str(json, "cardholder_name");
        readAddress(json);
    }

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

    /** The card type's index in TYPES from the number's leading digits, -1 when unknown. */
    private int type() {
        // Non-digits are dropped first, so spaces and dashes do not shift the prefixes.
        String n = this.cardNumber == null ? "" : this.cardNumber.replaceAll("\\D", "");
        // A prefix longer than the digits typed reads -1 and matches no range. While fewer than
        // four digits are typed, the four-digit ranges cannot match, so "22" still reads as
        // unknown.
        int p2 = prefix(n, 2), p3 = prefix(n, 3), p4 = prefix(n, 4);
        if (p2 == 34 || p2 == 37) {
            return 0;
        } else if (n.startsWith("4")) {
            return 1;
        } else if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) {
            return 2;
        } else if (p4 == 6011 || p2 == 65 || (p3 >= 644 && p3 <= 649)) {
            return 3;
        } else if ((p3 >= 300 && p3 <= 305) || p2 == 36 || p2 == 38) {
            return 4;
        }
        return p4 >= 3528 && p4 <= 3589 ? 5 : -1;
    }

    private static int prefix(String digits, int length) {
        // At most four digits are parsed, so parseInt cannot overflow.
        return digits.length() >= length ? Integer.parseInt(digits.substring(0, length)) : -1;
    }

    /** "amex", "visa", "mastercard", "discover", "diners", "jcb", or null while unknown. */
    public String getCardType() {
        int type = type();
        return type < 0 ? null : TYPES[type];
    }

    /** Asset path of the card type's logo (a CustomSVG constant). */
    public String getSvg() {
        int type = type();
        return type < 0 ? CustomSVG.UNKOWNCARD : SVGS[type];
    }

    /** Digit count of a full number of this card type, 0 while the type is unknown. */
    public int getCardMaxLength() {
        int type = type();
        return type < 0 ? 0 : LENGTHS[type];
    }

    public boolean isAmex() {
        return type() == 0;
    }

    /** True when the number (spaces ignored) is all digits, of the type's length (Visa 13 or 16). */
    public boolean isCardNumberLengthValid() {
        // Unlike type(), only spaces are removed here, so a dash makes the number invalid.
        String n = this.cardNumber == null ? "" : this.cardNumber.replace(" ", "");
        int type = type();
        // Visa has 16 in LENGTHS; 13 is accepted as its only other length.
        return n.matches("\\d+") && type >= 0 && (n.length() == LENGTHS[type] || (type == 1 && n.length() == 13));
    }

    /** The number with all but its last four digits hidden, for display: "•••• 1111". */
    public static String maskCard(String cardNumber) {
        String n = cardNumber == null ? "" : cardNumber.replaceAll("\\D", "");
        // With fewer than four digits, all of them follow the dots.
        return "\u2022\u2022\u2022\u2022 " + n.substring(Math.max(0, n.length() - 4));
    }

    /** The card as the server's request takes it (full number, cvv), plus its id and type. */
    public JSONObject toJSON() {
        // The constructor does not read "cvv", so a card parsed from JSON has a null security code
        // until it is set again.
        return CNJson.put(addressJSON(this.cnID), "number", this.cardNumber, "card_type", getCardType(),
                "expiration_date", this.expirationDate, "cvv", this.securityCode, "cardholder_name", this.cardHolderName);
    }
}
