/*
 * Drives checkout on the menu screen to three outcomes other than a plain card order: a cash
 * prompt that leads to a cash order, a card payment that ends in an error message while the cart
 * keeps its item, and a session expired on the server that logs the diner out. Each test logs in,
 * reaches the confirmed order through confirmOrderAt, and then checks the orders the test server
 * has recorded for EMAIL.
 */
package com.garrero.compass;

import android.support.v4.app.FragmentActivity;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.view.mainscreens.MenuActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The checkout's other outcomes: a cash-only location, an unknown payment state, an expired session. */
public class CheckoutRulesTest extends AccountJobTestBase {

	/** The location's menu with the item in the open cart, checkout tapped and the order confirmed. */
	private static MenuActivity confirmOrderAt(String location, String item) throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		// Paging happens before startMenu, so the menu that opens is the one for the named
		// location.
		JobSteps.pageTo(hub, location);
		MenuActivity menu = JobSteps.startMenu(hub).get();
		JobSteps.addToCart(item);
		JobSteps.openCart(menu);
		// The regular-flow buy button, not the wallet one, leads to the CONFIRM ORDER dialog
		// tapped next.
		menu.findViewById(R.id.mc_buy_with_regular_flow).performClick();
		JobSteps.tap(JobSteps.dialog(menu, "CONFIRM ORDER"), menu.getString(R.string.modal_confirm));
		return menu;
	}

	@Test
	public void aCashOnlyLocationAsksThenOrdersForCash() throws Exception {
		loginAsDiner();
		MenuActivity menu = confirmOrderAt("Compass Riverside", "Chips and Salsa");
		// At this location the confirmation is followed by a cash prompt. Answering yes places the
		// order, and the server records it with payment type cash.
		JobSteps.tap(JobSteps.dialog(menu, menu.getString(R.string.mc_cash_title)), menu.getString(R.string.modal_yes));
		JobSteps.dialog(menu, menu.getString(R.string.mc_order_placed_title));
		assertEquals("cash", server.ordersOf(EMAIL).getJSONObject(0).getJSONObject("payment").getString("type"));
	}

	@Test
	public void anUnknownPaymentStateShowsItsMessageAndKeepsTheCart() throws Exception {
		loginAsDiner();
		CNUserCard card = new CNUserCard();
		card.setCardNumber("4000000000000119");
		card.setExpirationDate("12/30");
		card.setSecurityCode("123");
		card.setCardHolderName("Dana Diner");
		card.setAddressLine1("12 Oak Street");
		card.setCity("Springfield");
		card.setState("IL");
		card.setZip("62701");
		// The card is first registered with the server through updateCNIdData, and outcome waits
		// for the callback. Only then is the returned card added to the local user and selected,
		// so the checkout that follows pays with it.
		final CNUpdateTransport added = new CNUpdateTransport(creds().getUser(), card);
		JobSteps.outcome(callback -> GarreroConnectionController.getInstance().updateCNIdData(added, callback));
		creds().getUser().addCard((CNUserCard) added.getData());
		creds().getUser().setSelectedCard((CNUserCard) added.getData());

		MenuActivity menu = confirmOrderAt("Compass Downtown", "Onion Rings");
		// With a card selected, confirming goes on to the card chooser. This card's payment ends
		// in the Unknown Error dialog: no order is recorded and the cart keeps its item.
		JobSteps.tap(JobSteps.dialog(menu, "CHOOSE CARD"), menu.getString(R.string.modal_confirm));
		JobSteps.dialog(menu, "Unknown Error");
		assertEquals(0, server.ordersOf(EMAIL).length());
		assertFalse(AppShoppingCartController.getInstance().isEmpty());
	}

	@Test
	public void anExpiredSessionAtTheOrderEndsTheLogin() throws Exception {
		loginAsDiner();
		MenuActivity menu = confirmOrderAt("Compass Downtown", "Onion Rings");
		// Sessions expire after the order is confirmed but before the card is chosen, so the
		// expiry meets the order request itself. The timeout dialog follows, the credentials are
		// logged out and nothing is ordered.
		server.expireSessions();
		JobSteps.tap(JobSteps.dialog(menu, "CHOOSE CARD"), menu.getString(R.string.modal_confirm));
		JobSteps.dialog(menu, menu.getString(R.string.modal_session_time_out));
		assertFalse(creds().isLoggedIn());
		assertEquals(0, server.ordersOf(EMAIL).length());
	}
}
