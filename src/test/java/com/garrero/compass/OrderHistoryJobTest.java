/*
 * Places an order as the seed user through the cart controller. It then checks that the history
 * screen lists the order with its total and time, and opens it read-only in the cart. A second
 * test checks that an expired session closes the screen after its message.
 */
package com.garrero.compass;

import android.view.View;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.mainscreens.OrderHistoryActivity;
import com.garrero.compass.view.modal.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The order history of the seed user. */
public class OrderHistoryJobTest extends AccountJobTestBase {

	@Test
	public void pastOrdersListAndOpenReadOnlyInTheCart() throws Exception {
		loginAsDiner();
		JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch()));
		JobSteps.addToCart("Onion Rings");
		JobSteps.addToCart("Fries");
		// Pays with the user's first saved card; with a null callback, the order is seen only by
		// polling the server's orders for the email.
		AppShoppingCartController.getInstance().placeOrderWithCard(creds().getUser().getCards()[0], null);
		waitFor(() -> server.ordersOf(EMAIL).length() == 1);

		final OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		waitFor(() -> shown(history, "Order #1001 - 2 items - $7.04") != null);
		View row = row(history, "Order #1001 - 2 items - $7.04");
		// The server keeps ordered_time in seconds, hence the factor of 1000 for Date; the
		// expected subtitle is month, day, year, 12-hour time with upper-case AM/PM, then the
		// status.
		Date ordered = new Date(server.ordersOf(EMAIL).getJSONObject(0).getLong("ordered_time") * 1000);
		assertEquals(String.format(Locale.US, "%1$tb %1$te, %1$tY %1$tl:%1$tM %1$Tp - Received", ordered),
				((TextView) row.findViewById(R.id.oh_item_subtitle)).getText().toString());

		// The text view found by its title may sit inside the clickable row, so the walk climbs
		// parents until one is clickable.
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		waitFor(() -> history.isCartOpen());
		assertEquals("Order #1001", JobSteps.text(history, R.id.title));
		View items = history.findViewById(R.id.menu_cart_items);
		assertNotNull(JobSteps.find(items, "Onion Rings"));
		assertNotNull(JobSteps.find(items, "Fries"));
		// Read-only shows as no plus button on the items and a disabled coupon field.
		assertEquals(View.GONE, items.findViewById(R.id.mc_item_plus).getVisibility());
		assertFalse(history.findViewById(R.id.menu_cart_coupon).isEnabled());
	}

	@Test
	public void anExpiredSessionShowsItsMessageAndClosesTheScreen() throws Exception {
		loginAsDiner();
		server.expireSessions();
		OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
		// The error message dialog is tagged by its title, and its text is read from the view with
		// id 10 in the dialog.
		MessageDialog message = (MessageDialog) JobSteps.dialog(history, "Error");
		assertEquals("Your session has expired. Please log in again.",
				((TextView) message.getDialog().findViewById(10)).getText().toString());
		message.onConfirm();
		settle(300);
		// Confirming the message finishes the history screen.
		assertTrue(history.isFinishing());
	}
}
