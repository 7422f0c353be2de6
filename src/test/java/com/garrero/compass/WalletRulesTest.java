/*
 * Checks the Google Wallet masked request built from the cart after the server has validated it.
 * Each item becomes a regular line, tax and any delivery fee become their own lines, and the cart
 * total and the estimated total both equal the sum. walletCart flattens the request into strings,
 * so one list comparison covers every line.
 */
package com.garrero.compass;

import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.googlewallet.WalletUtil;
import com.garrero.compass.model.CNOrderType;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The cart that the checkout hands to Google Wallet: items, tax and delivery fee, the validated total. */
public class WalletRulesTest extends AccountJobTestBase {

	/** The request's lines as "role description quantity unit total", and its total. */
	private static List<String> walletCart() throws Exception {
		final AppShoppingCartController cart = AppShoppingCartController.getInstance();
		// The cart is validated first, so tax, fee and total reflect the server's answer.
		JobSteps.outcome(callback -> cart.validateCart(callback));
		MaskedWalletRequest request = WalletUtil.createMaskedWalletRequest(cart.getItems(), cart.getTotals(), "1", null,
				ConfigKeys.Currency.USD);
		List<String> lines = new ArrayList<String>();
		for (LineItem line : request.getCart().getLineItems()) {
			// A line without a description, quantity or unit price prints those parts as null, as
			// the tax and fee lines show.
			lines.add(line.getRole() + " " + line.getDescription() + " " + line.getQuantity() + " " + line.getUnitPrice()
					+ " " + line.getTotalPrice());
		}
		lines.add(request.getCart().getTotalPrice() + " " + request.getEstimatedTotalPrice());
		return lines;
	}

	@Test
	public void theLinesFollowTheValidatedCart() throws Exception {
		loginAsDiner();
		JobSteps.selectLocation("Compass Downtown");
		AppShoppingCartController.getInstance().setItemQuantity(JobSteps.addToCart("Onion Rings"), 2);
		AppShoppingCartController.getInstance().setOrderType(CNOrderType.DELIVERY);
		// Two rings at 4.00 make 8.00. With 0.66 tax and a 3.50 delivery fee, the total is 12.16.
		assertEquals(Arrays.asList(LineItem.Role.REGULAR + " Onion Rings 2 4.00 8.00", LineItem.Role.TAX + " null null null 0.66",
				LineItem.Role.SHIPPING + " null null null 3.50", "12.16 12.16"), walletCart());
		// For pickup the fee line goes and the total drops to 8.66.
		AppShoppingCartController.getInstance().setOrderType(CNOrderType.PICKUP);
		assertEquals(Arrays.asList(LineItem.Role.REGULAR + " Onion Rings 2 4.00 8.00", LineItem.Role.TAX + " null null null 0.66",
				"8.66 8.66"), walletCart());
	}
}
