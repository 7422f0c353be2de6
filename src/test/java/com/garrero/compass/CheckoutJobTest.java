/*
 * Runs checkout from the open cart through the confirm dialog, the card choice and the order on
 * the server. The tests check what the server recorded and what is left in the cart. One test
 * starts logged out and shows checkout going on after a login that happens while the menu is
 * paused. One adds a new card whose charge is declined. One, for delivery, goes through the tip
 * screen first, after which the cart is validated again with the tip.
 */
package com.garrero.compass;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.mainscreens.TipCalculatorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout at Compass Downtown, by card; the tip first for a delivery. */
public class CheckoutJobTest extends AccountJobTestBase {

	/** The menu with Onion Rings in the open cart. */
	private static ActivityController<MenuActivity> cartWithOnionRings() throws Exception {
		// Launches the app, loads the hub, starts the menu, adds Onion Rings and opens the drawer.
		// It returns the controller so tests can pause and resume the menu.
		ActivityController<MenuActivity> menu = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch()));
		JobSteps.addToCart("Onion Rings");
		JobSteps.openCart(menu.get());
		return menu;
	}

	@Test
	public void loginFirstThenOrderWithTheSavedCard() throws Exception {
		ActivityController<MenuActivity> controller = cartWithOnionRings();
		MenuActivity menu = controller.get();

		menu.findViewById(R.id.mc_buy_with_regular_flow).performClick();
		// Nobody is logged in, so buying starts LoginActivity first.
		Intent login = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Back from a successful login, checkout goes on.
		controller.pause();
		// The login happens while the menu is paused. On resume the menu goes on to the confirm
		// dialog.
		loginAsDiner();
		controller.resume();
		DialogFragment confirm = JobSteps.dialog(menu, "CONFIRM ORDER");
		// The confirm dialog shows the diner's phone number.
		assertNotNull(JobSteps.find(JobSteps.dialogView(confirm), "(217) 555-0123"));
		JobSteps.tap(confirm, menu.getString(R.string.modal_confirm));
		DialogFragment cards = JobSteps.dialog(menu, "CHOOSE CARD");
		View card = JobSteps.find(JobSteps.dialogView(cards), "Exp. 12/30");
		// The saved card is already chosen: its check mark is visible.
		assertEquals(View.VISIBLE, ((View) card.getParent().getParent()).findViewById(R.id.modal_cp_check).getVisibility());
		JobSteps.tap(cards, menu.getString(R.string.modal_confirm));

		// Success is judged by the server holding exactly one order for the diner.
		waitFor(() -> server.ordersOf(EMAIL).length() == 1);
		JobSteps.dialog(menu, menu.getString(R.string.mc_order_placed_title));
		assertTrue(AppShoppingCartController.getInstance().isEmpty());
		// The cart is emptied and its badge reads 0.
		assertEquals("0", JobSteps.text(menu, R.id.menu_cart_amount));
		assertEquals("Onion Rings", server.ordersOf(EMAIL).getJSONObject(0).getJSONArray("items")
				.getJSONObject(0).getString("name"));
	}

	@Test
	public void newCardThatIsDeclined() throws Exception {
		loginAsDiner();
		MenuActivity menu = cartWithOnionRings().get();
		menu.findViewById(R.id.mc_buy_with_regular_flow).performClick();
		JobSteps.tap(JobSteps.dialog(menu, "CONFIRM ORDER"), menu.getString(R.string.modal_confirm));
		// Asks for a new card from the card chooser instead of a saved one.
		JobSteps.tap(JobSteps.dialog(menu, "CHOOSE CARD"), menu.getString(R.string.modal_cp_newcard_title));

		// A card whose charge the payment stand-in declines (ending 0002).
		View form = JobSteps.dialogView(JobSteps.dialog(menu, "NEW CARD"));
		((TextView) form.findViewById(R.id.mc_cardnumber)).setText("4000000000000002");
		((TextView) form.findViewById(R.id.mc_exp)).setText("1230");
		((TextView) form.findViewById(R.id.mc_cvc)).setText("123");
		((TextView) form.findViewById(R.id.mc_zip)).setText("62701");
		// Saving the card form opens the billing address modal.
		JobSteps.tap(JobSteps.dialog(menu, "NEW CARD"), menu.getString(R.string.modal_save));

		// The billing address starts as the user's address; the cardholder is typed.
		DialogFragment billing = JobSteps.dialog(menu, "NEW CARD ADDRESS");
		ViewGroup fields = (ViewGroup) JobSteps.dialogView(billing).findViewById(R.id.ma_address_form);
		((TextView) fields.getChildAt(0)).setText("Dana Diner");
		// The billing form is prefilled with the diner's address.
		assertNotNull(JobSteps.find(fields, "12 Oak Street"));
		JobSteps.tap(billing, menu.getString(R.string.modal_done));

		// The new card is saved on the server before any charge, taking the diner's cards from 1
		// to 2.
		waitFor(() -> server.userJson(EMAIL).getJSONArray("cards").length() == 2);
		DialogFragment cards = JobSteps.dialog(menu, "CHOOSE CARD");
		View added = JobSteps.find(JobSteps.dialogView(cards), "Exp. 12/30");
		assertNotNull(added);
		JobSteps.tap(cards, menu.getString(R.string.modal_confirm));

		JobSteps.dialog(menu, "Payment Declined");
		// After the decline there is no order on the server, and the cart still holds its single
		// item.
		assertEquals(0, server.ordersOf(EMAIL).length());
		assertEquals("1", AppShoppingCartController.getInstance().getTotalQuantity());
	}

	@Test
	public void deliveryAsksForATipFirst() throws Exception {
		loginAsDiner();
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		hub.findViewById(R.id.hub_delivery).performClick();
		ActivityController<MenuActivity> controller = JobSteps.startMenu(hub);
		MenuActivity menu = controller.get();
		JobSteps.addToCart("Onion Rings");
		JobSteps.openCart(menu);

		menu.findViewById(R.id.mc_buy_with_regular_flow).performClick();
		// For delivery, answering yes to the tip prompt starts TipCalculatorActivity.
		JobSteps.tap(JobSteps.dialog(menu, menu.getString(R.string.add_tip_title)), menu.getString(R.string.modal_yes));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(TipCalculatorActivity.class.getName(), intent.getComponent().getClassName());
		controller.pause();
		// The calculator is built from the captured intent while the menu stays paused.
		TipCalculatorActivity tip = Robolectric.buildActivity(TipCalculatorActivity.class, intent).setup().get();
		// 15% of the 4.00 subtotal is 0.60.
		assertEquals("15% ($0.60)", JobSteps.text(tip, R.id.tc_tip_15));
		tip.findViewById(R.id.tc_tip_15).performClick();
		// Choosing a tip finishes the calculator.
		assertTrue(tip.isFinishing());

		// Back on the menu the cart is validated again with the tip.
		controller.resume();
		// After the resume, waitFor keeps the looper running until the revalidated drawer shows
		// the $0.60 tip.
		waitFor(() -> menu.findViewById(R.id.mc_tip) != null && "$0.60".equals(JobSteps.text(menu, R.id.mc_tip)));
		assertEquals("$3.50", JobSteps.text(menu, R.id.mc_delivery_fee));
	}
}
