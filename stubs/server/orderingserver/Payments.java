// Stand-in for the card processor behind the restaurant platform's ordering API.
package orderingserver;

/** Card types, the Luhn check, masking and the charge rule. */
final class Payments {

    private Payments() {
    }

    /** The charge rule on the last four digits: 0002 declined, 0119 unknown, anything else (and no card) approved. */
    static String charge(String number) {
        if (number != null && number.endsWith("0002")) {
            return "declined";
        }
        if (number != null && number.endsWith("0119")) {
            return "unknown";
        }
        return "approved";
    }

    /** The card type named by the number's prefix and length, or null when none fits. */
    static String cardType(String n) {
        int len = n.length();
        int p2 = prefix(n, 2), p3 = prefix(n, 3), p4 = prefix(n, 4);
        if ((p2 == 34 || p2 == 37) && len == 15) {
            return "amex";
        }
        if (n.startsWith("4") && (len == 13 || len == 16)) {
            return "visa";
        }
        if (((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) && len == 16) {
            return "mastercard";
        }
        if ((p4 == 6011 || p2 == 65 || (p3 >= 644 && p3 <= 649)) && len == 16) {
            return "discover";
        }
        if (((p3 >= 300 && p3 <= 305) || p2 == 36 || p2 == 38) && len == 14) {
            return "diners";
        }
        if (p4 >= 3528 && p4 <= 3589 && len == 16) {
            return "jcb";
        }
        return null;
    }

    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return n.length() > 0 && sum % 10 == 0;
    }

    /** The first six and last four digits, the middle as X. */
    static String mask(String n) {
        StringBuilder b = new StringBuilder(n.substring(0, 6));
        for (int i = 10; i < n.length(); i++) {
            b.append('X');
        }
        return b.append(n.substring(n.length() - 4)).toString();
    }

    private static int prefix(String n, int digits) {
        return n.length() >= digits ? Integer.parseInt(n.substring(0, digits)) : -1;
    }
}
