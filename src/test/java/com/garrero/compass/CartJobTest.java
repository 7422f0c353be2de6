/*
 * Drives the cart drawer on the menu screen. It covers the empty-cart message, adding items,
 * changing a quantity, good and bad coupons, and the two delivery cases where an address is
 * settled before the drawer opens. The amounts shown come back from server validation after each
 * change. So the tests wait on the text with waitFor instead of reading it once. Address problems
 * appear as a marked field in the address modal, and the drawer stays closed until the address is
 * accepted.
 */
package com.garrero.compass;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garrero.compass.config.Icon;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.CNIcon;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.modal.AddressModal;
import com.garrero.compass.view.modal.MessageDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart drawer from the menu's title bar, with the totals the server computes. */
public class CartJobTest extends AccountJobTestBase {

	@Test
	public void itemsQuantityCouponAndTotals() throws Exception {
		// Launches the app, waits for the hub to load and starts the menu from it.
		final MenuActivity menu = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch())).get();
		AppShoppingCartController cart = AppShoppingCartController.getInstance();

		// An empty cart gives its message instead of the drawer.
		menu.findViewById(R.id.right_button).performClick();
		((MessageDialog) JobSteps.dialog(menu, menu.getString(R.string.modal_mc_empty_title))).onConfirm();
		settle(300);
		// No cart scroll view means the drawer was never inflated.
		assertNull(menu.findViewById(R.id.menu_cart_scroll));

		// Onion Rings $4.00 and small Fries $2.50 (seed prices).
		JobSteps.addToCart("Onion Rings");
		JobSteps.addToCart("Fries");
		JobSteps.openCart(menu);
		// 4.00 + 2.50 = 6.50, and the tax is 6.50 × 8.25% = 0.536, shown as $0.54.
		assertEquals("$6.50", JobSteps.text(menu, R.id.mc_subtotal));
		assertEquals("$0.54", JobSteps.text(menu, R.id.mc_tax));
		assertEquals(View.GONE, menu.findViewById(R.id.mc_discount_row).getVisibility());

		// Two Onion Rings: the row, the badge and the server's subtotal follow.
		View rings = JobSteps.find(menu.findViewById(R.id.menu_cart_items), "Onion Rings");
		((View) rings.getParent().getParent()).findViewById(R.id.mc_item_plus).performClick();
		// The badge counts units, not rows: two Onion Rings plus one Fries make 3.
		assertEquals("3", JobSteps.text(menu, R.id.menu_cart_amount));
		// 2 × 4.00 + 2.50 = 10.50 once the server has revalidated. The total is then 10.50 plus
		// 0.87 tax = 11.37.
		waitFor(() -> "$10.50".equals(subtotal(menu)));
		assertEquals("$11.37", JobSteps.text(menu, R.id.mc_total));

		// SAVE10 applies: check icon and the discount.
		final CNEditText coupon = (CNEditText) menu.findViewById(R.id.menu_cart_coupon);
		final CNIcon check = (CNIcon) menu.findViewById(R.id.menu_cart_coupon_check);
		coupon.setText("SAVE10");
		coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// SAVE10 takes 10% of 10.50, shown as -$1.05.
		waitFor(() -> "-$1.05".equals(text(menu, R.id.mc_discount)));
		assertEquals(View.VISIBLE, check.getVisibility());
		assertEquals(Icon.CHECK, check.getIcon());

		// An unknown coupon: no check, the field marked, the server's message; totals without it.
		coupon.setText("NOSUCHCODE");
		coupon.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Looks up the validation dialog by its title; it carries the server's message.
		JobSteps.dialog(menu, menu.getString(R.string.modal_validation));
		settle(500);
		assertEquals(View.GONE, check.getVisibility());
		assertEquals(menu.getResources().getColor(R.color.app_error_color), coupon.getCurrentTextColor());
		assertEquals("$10.50", subtotal(menu));
		assertEquals(View.GONE, menu.findViewById(R.id.mc_discount_row).getVisibility());
		// The refused code stays on the cart even though the totals no longer apply it.
		assertEquals("NOSUCHCODE", cart.getCoupon());
	}

	@Test
	public void aDeliveryWithoutAnAddressAsksForOneBeforeTheCartOpens() throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		// Chooses delivery on the hub with nobody logged in, so there is no saved address.
		hub.findViewById(R.id.hub_delivery).performClick();
		MenuActivity menu = JobSteps.startMenu(hub).get();
		JobSteps.addToCart("Onion Rings");
		// With delivery and no address, the cart button opens an address modal instead of the
		// drawer.
		menu.findViewById(R.id.right_button).performClick();

		// The blank address is typed in; the server marks the four-digit ZIP.
		AddressModal address = modal(menu, AddressModal.class);
		int[] fields = { R.id.ma_address, R.id.ma_city, R.id.ma_state, R.id.ma_zip };
		String[] values = { "9 Elm Street", "Springfield", "IL", "6270" };
		for (int i = 0; i < fields.length; i++) {
			// Types key by key so the modal's field handling runs as it would for a user.
			JobSteps.typeKeys((TextView) address.getDialog().findViewById(fields[i]), values[i]);
		}
		confirm(address);
		final CNEditText zip = (CNEditText) address.getDialog().findViewById(R.id.ma_zip);
		waitFor(() -> isMarked(zip));
		// While the address is refused, the drawer stays closed.
		assertFalse(menu.isCartOpen());

		JobSteps.typeKeys(zip, "4");
		confirm(address);
		waitFor(() -> menu.isCartOpen() && menu.findViewById(R.id.mc_delivery_fee) != null);
		// After the address is accepted the drawer opens with a $3.50 delivery fee, and the mended
		// ZIP becomes the selected address.
		assertEquals("$3.50", JobSteps.text(menu, R.id.mc_delivery_fee));
		assertEquals("62704", creds().getUser().getSelectedAddress().getZip());
	}

	@Test
	public void aDeliveryAddressNotYetOnTheServerIsSavedBeforeTheCartOpens() throws Exception {
		loginAsDiner();
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		hub.findViewById(R.id.hub_delivery).performClick();
		final MenuActivity menu = JobSteps.startMenu(hub).get();
		// The selected address is parsed from a string, so it has no server id yet; the assertion
		// after the cart opens checks that it gets one.
		creds().getUser().setSelectedAddress(CNUserAddress.parse("9 Elm Street, Springfield, IL 62704, USA"));
		JobSteps.addToCart("Onion Rings");
		menu.findViewById(R.id.right_button).performClick();

		AddressModal address = modal(menu, AddressModal.class);
		assertEquals("9 Elm Street", ((TextView) address.getDialog().findViewById(R.id.ma_address)).getText().toString());
		confirm(address);
		waitFor(() -> menu.isCartOpen() && menu.findViewById(R.id.mc_delivery_fee) != null);
		// Saving gave the address an id other than -1 and added it to the diner's addresses,
		// taking the count from 1 to 2.
		assertTrue(creds().getUser().getSelectedAddress().getCnID() != -1);
		assertEquals(2, server.userJson(EMAIL).getJSONArray("addresses").length());
	}

	private static String subtotal(MenuActivity menu) {
		return text(menu, R.id.mc_subtotal);
	}

	private static String text(MenuActivity menu, int id) {
		// Returns null while the view is not in the layout, so waitFor conditions can be checked
		// before the drawer is inflated.
		return menu.findViewById(id) == null ? null : JobSteps.text(menu, id);
	}
}
