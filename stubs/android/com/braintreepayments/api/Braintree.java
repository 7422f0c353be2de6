// Stand-in for the Braintree SDK's Braintree: setup succeeds for any non-empty client token (no
// network) and gives the Wallet tokenization parameters for Braintree.
package com.braintreepayments.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.WalletConstants;

public class Braintree {
    private final String clientToken;

    private Braintree(String clientToken) {
        this.clientToken = clientToken;
    }

    public static void setup(Context context, final String clientToken, final BraintreeSetupFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty token succeeds here without network or parsing, whereas the real
                // SDK decodes the client token and fails setup on a malformed one.
                if (clientToken != null && !clientToken.isEmpty()) {
                    listener.onBraintreeSetupFinished(true, new Braintree(clientToken), null, null);
                } else {
                    listener.onBraintreeSetupFinished(false, null, "Client token was empty",
                            new IllegalArgumentException("Client token was empty"));
                }
            }
        });
    }

    public PaymentMethodTokenizationParameters getTokenizationParameters() {
        return PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", "braintree")
                .addParameter("braintree:clientToken", clientToken)
                .build();
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage,
                Exception exception);
    }
}
