// Stand-in for Google Wallet's Wallet entry point: always ready to pay; the masked, changed and full
// wallet requests start WalletActivity for result from the client's Activity, as the real service
// starts its own screen.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Wallet {
    public static final Api<WalletOptions> API = new Api<WalletOptions>();
    public static final PaymentsApi Payments = new PaymentsApi();

    private Wallet() {
    }

    public static final class PaymentsApi {
        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client) {
            return new PendingResult<BooleanResult>(new BooleanResult(new Status(0), true));
        }

        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
            start(client, requestCode, new Intent().putExtra(WalletActivity.EXTRA_MASKED_WALLET_REQUEST, request));
        }

        public void changeMaskedWallet(GoogleApiClient client, String googleTransactionId,
                String merchantTransactionId, int requestCode) {
            start(client, requestCode, new Intent()
                    .putExtra(WalletActivity.EXTRA_GOOGLE_TRANSACTION_ID, googleTransactionId)
                    .putExtra(WalletActivity.EXTRA_MERCHANT_TRANSACTION_ID, merchantTransactionId));
        }

        public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
            start(client, requestCode, new Intent().putExtra(WalletActivity.EXTRA_FULL_WALLET_REQUEST, request));
        }

        private void start(GoogleApiClient client, int requestCode, Intent intent) {
            Activity activity = (Activity) client.getContext();
            // The overload with options, as the service's screen is not limited to the support
            // library's 16-bit request codes (the app's full wallet request code is larger).
            activity.startActivityForResult(intent.setClass(activity, WalletActivity.class), requestCode, null);
        }
    }

    /** The stand-in has a single environment and theme, so the options hold nothing. */
    public static final class WalletOptions {
        private WalletOptions() {
        }

        public static final class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public Builder setTheme(int theme) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
