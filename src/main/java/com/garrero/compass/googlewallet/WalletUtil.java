package com.garrero.compass.googlewallet;

import com.braintreepayments.api.Braintree;
import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.google.android.gms.wallet.MaskedWalletRequest;

/**
 * Builds Google Wallet requests from the cart.
 */
public class WalletUtil {

	/**
	 * The masked wallet request for the cart's items and validated totals; with processor "2" the
	 * Braintree instance supplies the tokenization parameters (null otherwise).
	 */
	public static MaskedWalletRequest createMaskedWalletRequest(CNShoppingCartItem[] items,
			CNShoppingCartTotals totals, String paymentProcessorId, Braintree braintree,
			ConfigKeys.Currency currency) {
		return null; // TODO skeleton
	}
}
