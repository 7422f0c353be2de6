/*
 * Checks the card model's rules directly, then the card form reached through the payment methods
 * screen. The model tests cover how a number maps to a type, maximum length, logo and Amex flag,
 * and also length validity and masking. The form tests type key by key so the form's formatting,
 * focus moves and button enabling all run. The confirm button must stay unclickable until every
 * field is complete. The last test submits a card that the server faults on every field, then
 * checks that each field is marked and no card was added.
 */
package com.garrero.compass;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.config.CustomSVG;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.PaymentMethodActivity;
import com.garrero.compass.view.modal.CreditCardAddressModal;
import com.garrero.compass.view.modal.CreditCardModal;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The card rules: type from the number, length, masking, the card form. */
public class CardRulesTest extends AccountJobTestBase {

	/**
	 * Builds a card with only its number set. Every getter under test derives its answer from that
	 * number.
	 */
	private static CNUserCard card(String number) {
		CNUserCard card = new CNUserCard();
		card.setCardNumber(number);
		return card;
	}

	@Test
	public void theNumberNamesTheTypeItsLengthAndLogo() {
		// Each pair is a number and its expected type. The pairs include the 2221 range as
		// mastercard; 6011, 65 and 644 as discover; 30, 36 and 38 as diners; and null for a number
		// no rule matches.
		String[][] cases = { { "378282246310005", "amex" }, { "4111111111111111", "visa" },
				{ "5555555555554444", "mastercard" }, { "2221000000000009", "mastercard" },
				{ "6011111111111117", "discover" }, { "6500000000000002", "discover" }, { "6445644564456445", "discover" },
				{ "30569309025904", "diners" }, { "36000000000008", "diners" }, { "38520000023237", "diners" },
				{ "3530111333300000", "jcb" }, { "9999999999999999", null } };
		for (String[] c : cases) {
			// The number is passed as the assertion message, so a failure names the number that
			// broke.
			assertEquals(c[0], c[1], card(c[0]).getCardType());
		}
		// A short prefix is enough to fix the brand. "4111" already gives Visa's length 16, while
		// the unmatched "99" gives length 0 and the unknown-card logo.
		String[][] brands = { { "378282246310005", "15", CustomSVG.AMEX }, { "4111", "16", CustomSVG.VISA },
				{ "5555", "16", CustomSVG.MASTERCARD }, { "6011", "16", CustomSVG.DISCOVER },
				{ "3056", "14", CustomSVG.DINERS }, { "3530", "16", CustomSVG.JCB }, { "99", "0", CustomSVG.UNKOWNCARD } };
		for (String[] b : brands) {
			assertEquals(b[0], Integer.parseInt(b[1]), card(b[0]).getCardMaxLength());
			assertEquals(b[0], b[2], card(b[0]).getSvg());
			// isAmex must be true for the Amex row only.
			assertEquals(b[0], b[2].equals(CustomSVG.AMEX), card(b[0]).isAmex());
		}
	}

	@Test
	public void lengthChecksAndMasking() {
		// Spaces are accepted and a 13-digit Visa is valid. A 15-digit Visa and a 16-digit Amex
		// are not, dashes fail, and an unknown prefix fails even at 16 digits.
		assertTrue(card("4111 1111 1111 1111").isCardNumberLengthValid());
		assertTrue(card("4222222222222").isCardNumberLengthValid());
		assertFalse(card("411111111111111").isCardNumberLengthValid());
		assertTrue(card("378282246310005").isCardNumberLengthValid());
		assertFalse(card("3782822463100051").isCardNumberLengthValid());
		assertFalse(card("4111-1111-1111-1111").isCardNumberLengthValid());
		assertFalse(card("9999999999999999").isCardNumberLengthValid());
		// The mask is four bullets, a space and the last four digits. A shorter input such as "12"
		// is kept whole behind the bullets.
		assertEquals("\u2022\u2022\u2022\u2022 1111", CNUserCard.maskCard("4111 1111 1111 1111"));
		assertEquals("\u2022\u2022\u2022\u2022 12", CNUserCard.maskCard("12"));
	}

	private static void type(Dialog dialog, int id, String keys) {
		JobSteps.typeKeys((TextView) dialog.findViewById(id), keys);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in, opens payment methods, taps the add row and lets the dialog settle for 600 ms
	 * before the form is used.
	 */
	private static CreditCardModal openCardForm() throws Exception {
		loginAsDiner();
		PaymentMethodActivity methods = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
		row(methods, "Add a new card").performClick();
		CreditCardModal card = modal(methods, CreditCardModal.class);
		settle(600);
		return card;
	}

	@Test
	public void theCardFormFormatsAsTypedAndSavesOnlyWhenFilled() throws Exception {
		Dialog form = openCardForm().getDialog();
		// The button starts unclickable on an empty form.
		assertFalse(confirmButton(form).isClickable());
		type(form, R.id.mc_cardnumber, "4111111111111111");
		assertEquals("4111 1111 1111 1111", text(form, R.id.mc_cardnumber));
		type(form, R.id.mc_exp, "1230");
		assertEquals("12/30", text(form, R.id.mc_exp));
		type(form, R.id.mc_cvc, "123");
		// A four-digit ZIP still leaves the button unclickable. The fifth digit typed next enables
		// it.
		type(form, R.id.mc_zip, "6270");
		assertFalse(confirmButton(form).isClickable());
		type(form, R.id.mc_zip, "1");
		assertTrue(confirmButton(form).isClickable());

		((TextView) form.findViewById(R.id.mc_cardnumber)).setText("");
		// Emptying the number alone is enough to make the form incomplete again.
		assertFalse(confirmButton(form).isClickable());
		type(form, R.id.mc_cardnumber, "378282246310005");
		// An Amex number is grouped 4-6-5 rather than in fours.
		assertEquals("3782 822463 10005", text(form, R.id.mc_cardnumber));
		assertTrue(confirmButton(form).isClickable());
		// An Amex code has four digits: the third does not move on to the zip yet.
		TextView cvc = (TextView) form.findViewById(R.id.mc_cvc);
		// The code field is focused and cleared first, so the typed keys land there and the focus
		// move can be observed.
		cvc.requestFocus();
		cvc.setText("");
		type(form, R.id.mc_cvc, "123");
		assertTrue(cvc.hasFocus());
		type(form, R.id.mc_cvc, "4");
		assertTrue(form.findViewById(R.id.mc_zip).hasFocus());
	}

	@Test
	public void theServersCardErrorsMarkTheCardFields() throws Exception {
		CreditCardModal card = openCardForm();
		PaymentMethodActivity methods = (PaymentMethodActivity) card.getActivity();
		Dialog form = card.getDialog();
		type(form, R.id.mc_cardnumber, "30569309025904");
		type(form, R.id.mc_exp, "0120");
		type(form, R.id.mc_cvc, "12");
		type(form, R.id.mc_zip, "62701");
		// Confirming the card form opens the billing address modal, and nothing is sent yet.
		confirm(card);
		CreditCardAddressModal billing = modal(methods, CreditCardAddressModal.class);
		((TextView) ((ViewGroup) billing.getDialog().findViewById(R.id.ma_address_form)).getChildAt(0)).setText("Dana Diner");
		((TextView) billing.getDialog().findViewById(R.id.ma_zip)).setText("6270");
		// Confirming the billing address sends the card, and the server answers with errors for
		// the card fields.
		confirm(billing);

		// Diners is not taken, the date has passed, the code is short, the zip has four digits.
		assertNotNull(JobSteps.dialog(methods, methods.getString(R.string.modal_card_not_supported_title)));
		// The card form comes back with the typed values, and each faulted field is marked.
		form = modal(methods, CreditCardModal.class).getDialog();
		for (int id : new int[] { R.id.mc_cardnumber, R.id.mc_exp, R.id.mc_cvc, R.id.mc_zip }) {
			assertTrue(isMarked((CNEditText) form.findViewById(id)));
		}
		// Only the diner's seeded card is on the server; the rejected card was not added.
		assertEquals(1, server.userJson(EMAIL).getJSONArray("cards").length());
	}
}
