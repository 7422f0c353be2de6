// Stand-in for Google Wallet's PaymentMethodToken: the payment gateway's token for a full wallet.
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    public PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
