/*
 * Logs in the seed user, then on the payment methods screen checks the saved card, adds a second
 * card through the card form and the billing-address form, and switches the selected card. Card
 * count and ids come from the server's user JSON and are compared with the selected card id that
 * the logged-in user holds.
 */
package com.garrero.compass;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.view.mainscreens.PaymentMethodActivity;
import com.garrero.compass.view.modal.CreditCardAddressModal;
import com.garrero.compass.view.modal.CreditCardModal;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Payment methods. */
public class PaymentMethodsJobTest extends AccountJobTestBase {

	/**
	 * Sets the field's text at once, without key events, unlike JobSteps.typeKeys.
	 */
	private static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	@Test
	public void listAddAndSelectCards() throws Exception {
		loginAsDiner();
		final PaymentMethodActivity methods = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
		// A card shows as four bullets and its last four digits, with its expiry as MM/YY.
		assertNotNull(shown(methods, "\u2022\u2022\u2022\u2022 1111"));
		assertNotNull(shown(methods, "Exp. 12/30"));

		// A form closed at once, before its number field would have taken the focus.
		row(methods, "Add a new card").performClick();
		((ViewGroup) modal(methods, CreditCardModal.class).getDialog().findViewById(R.id.modal_buttons)).getChildAt(0).performClick();
		settle(600);

		row(methods, "Add a new card").performClick();
		CreditCardModal card = modal(methods, CreditCardModal.class);
		settle(600);
		type(card.getDialog(), R.id.mc_cardnumber, "5555555555554444");
		type(card.getDialog(), R.id.mc_exp, "11/29");
		type(card.getDialog(), R.id.mc_cvc, "321");
		type(card.getDialog(), R.id.mc_zip, "62701");
		confirm(card);
		// Confirming the card form opens the billing-address form; its first field takes the
		// cardholder name.
		CreditCardAddressModal billing = modal(methods, CreditCardAddressModal.class);
		((TextView) ((ViewGroup) billing.getDialog().findViewById(R.id.ma_address_form)).getChildAt(0)).setText("Dana Diner");
		confirm(billing);
		// Waits for both the server and the list to show the new card; the new card then becomes
		// the selected one.
		waitFor(() -> server.userJson(EMAIL).getJSONArray("cards").length() == 2
				&& shown(methods, "\u2022\u2022\u2022\u2022 4444") != null);
		JSONArray cards = server.userJson(EMAIL).getJSONArray("cards");
		assertEquals(cards.getJSONObject(1).getInt("id"), creds().getUser().getSelectedCardId());

		((android.view.View) row(methods, "\u2022\u2022\u2022\u2022 1111").getParent()).performClick();
		// Tapping the parent of the 1111 row selects the first card again.
		assertEquals(cards.getJSONObject(0).getInt("id"), creds().getUser().getSelectedCardId());
	}
}
