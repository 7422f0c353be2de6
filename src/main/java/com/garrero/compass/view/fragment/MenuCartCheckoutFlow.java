package com.garrero.compass.view.fragment;

import com.garrero.compass.view.mainscreens.BaseMenuActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;

/**
 * Checkout from the cart drawer: the confirm modals, card or cash, or Google Wallet, then sending
 * the order and showing its outcome.
 */
public class MenuCartCheckoutFlow {

    public MenuCartCheckoutFlow(BaseMenuActivity activity) {
        // TODO skeleton
    }

    /** Regular checkout: confirm address and phone, then the card (or cash), then the order. */
    public void checkOut() {
        // TODO skeleton
    }

    /** Google checkout: confirm the masked wallet's order, then ask for the full wallet. */
    public void checkOutGoogle(GoogleApiClient client, MaskedWallet maskedWallet) {
        // TODO skeleton
    }

    /** Sends the order paid with the full wallet. */
    public void checkOutGoogleFinish(GoogleApiClient client, FullWallet fullWallet) {
        // TODO skeleton
    }
}
