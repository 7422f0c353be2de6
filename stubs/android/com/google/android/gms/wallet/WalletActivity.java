// Stand-in for Google Wallet's own screen: answers a masked, changed or full wallet request at once
// with the wallet of a fixed stand-in buyer, built from the request, as the activity result.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WalletActivity extends Activity {
    static final String EXTRA_MASKED_WALLET_REQUEST = "com.google.android.gms.wallet.EXTRA_MASKED_WALLET_REQUEST";
    static final String EXTRA_FULL_WALLET_REQUEST = "com.google.android.gms.wallet.EXTRA_FULL_WALLET_REQUEST";
    static final String EXTRA_GOOGLE_TRANSACTION_ID = "com.google.android.gms.wallet.EXTRA_GOOGLE_TRANSACTION_ID";
    static final String EXTRA_MERCHANT_TRANSACTION_ID = "com.google.android.gms.wallet.EXTRA_MERCHANT_TRANSACTION_ID";

    private static final String EMAIL = "wallet.buyer@example.com";
    private static final String[] DESCRIPTIONS = {"Visa 1111"};

    /** Google transaction ids whose masked wallet request asked for a tokenized payment method. */
    private static final Set<String> TOKENIZED = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = new Intent();
        UserAddress address = new UserAddress("Wallet Buyer", "100 Main Street", "", "Springfield", "IL",
                "62701", "US", "+1 (555) 010-4477");

        FullWalletRequest full = request.getParcelableExtra(EXTRA_FULL_WALLET_REQUEST);
        if (full != null) {
            String googleId = full.getGoogleTransactionId();
            ProxyCard card = new ProxyCard("4111111111111111", "123", 12, Calendar.getInstance().get(Calendar.YEAR) + 2);
            PaymentMethodToken token = TOKENIZED.contains(googleId)
                    ? new PaymentMethodToken("standin-nonce-" + UUID.randomUUID()) : null;
            data.putExtra(WalletConstants.EXTRA_FULL_WALLET, new FullWallet(googleId,
                    orNew(full.getMerchantTransactionId()), EMAIL, card, address, token, DESCRIPTIONS));
        } else {
            MaskedWalletRequest masked = request.getParcelableExtra(EXTRA_MASKED_WALLET_REQUEST);
            String googleId;
            String merchantId = null;
            if (masked != null) {
                googleId = UUID.randomUUID().toString();
                if (masked.getPaymentMethodTokenizationParameters() != null) {
                    TOKENIZED.add(googleId);
                }
            } else {
                googleId = request.getStringExtra(EXTRA_GOOGLE_TRANSACTION_ID);
                merchantId = request.getStringExtra(EXTRA_MERCHANT_TRANSACTION_ID);
            }
            data.putExtra(WalletConstants.EXTRA_MASKED_WALLET,
                    new MaskedWallet(googleId, orNew(merchantId), EMAIL, DESCRIPTIONS, address));
        }
        // The result is always RESULT_OK. The real wallet screen can instead return
        // RESULT_CANCELED when the buyer backs out, or WalletConstants.RESULT_ERROR with an error
        // code. This stub never cancels or fails.
        setResult(RESULT_OK, data);
        finish();
    }

    private static String orNew(String merchantTransactionId) {
        return merchantTransactionId != null ? merchantTransactionId : UUID.randomUUID().toString();
    }
}
