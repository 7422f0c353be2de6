/*
 * Turns the shopping cart into a Google Wallet masked wallet request. It makes one line item per
 * cart item, then tax and shipping lines, and puts the resulting Cart into the request. Every
 * amount passes through price, so all of them use the same two-decimal text format.
 */
package com.garrero.compass.googlewallet;

import com.braintreepayments.api.Braintree;
import com.garrero.compass.R;
import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;

import java.util.Locale;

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
		String currencyCode = currency.toString();
		// The validated actual charge is both the cart's total price and the request's estimated
		// total.
		String total = price(totals.getValidatedTotalActualCharge());
		Cart.Builder cart = Cart.newBuilder().setCurrencyCode(currencyCode).setTotalPrice(total);
		for (CNShoppingCartItem item : items) {
			// The unit price is the line's total divided by its quantity; a line priced 9.00 with
			// quantity 3 gives a unit price of "3.00".
			cart.addLineItem(LineItem.newBuilder().setCurrencyCode(currencyCode)
					.setDescription(item.getName())
					.setQuantity(String.valueOf(item.getQuantity()))
					.setUnitPrice(price(item.getPrice() / item.getQuantity()))
					.setTotalPrice(price(item.getPrice())).build());
		}
		// A zero tax adds no tax line, and a zero delivery fee below adds no shipping line.
		if (totals.getTax() != 0) {
			cart.addLineItem(LineItem.newBuilder().setCurrencyCode(currencyCode).setRole(LineItem.Role.TAX)
					.setTotalPrice(price(totals.getTax())).build());
		}
		if (totals.getDeliveryFee() != 0) {
			cart.addLineItem(LineItem.newBuilder().setCurrencyCode(currencyCode).setRole(LineItem.Role.SHIPPING)
					.setTotalPrice(price(totals.getDeliveryFee())).build());
		}
		MaskedWalletRequest.Builder request = MaskedWalletRequest.newBuilder()
				.setMerchantName(GarreRoApplication.getAppContext().getString(R.string.app_name))
				.setPhoneNumberRequired(true)
				.setCurrencyCode(currencyCode)
				.setEstimatedTotalPrice(total)
				.setCart(cart.build());
		// With no Braintree instance, the request carries no tokenization parameters.
		if (braintree != null) {
			request.setPaymentMethodTokenizationParameters(braintree.getTokenizationParameters());
		}
		return request.build();
	}

	/**
	 * Locale.US keeps a period as the decimal separator whatever the device locale is; 4.5 becomes
	 * "4.50".
	 */
	private static String price(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}
}
