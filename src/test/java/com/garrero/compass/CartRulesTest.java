/*
 * Calls the cart controller directly and checks the totals and validation outcomes the server
 * returns. validate turns validateCart's callback into a FailureReason. The tests tell apart a
 * passable error, a coupon below its minimum, from blocking errors: an item missing a required
 * choice, or a time when the location is closed. They also check how errors are cleared and when
 * the cart still needs validation.
 */
package com.garrero.compass;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNMenuItemOption;
import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.FailureReason;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart's rules: the server's totals, passable and blocking errors. */
public class CartRulesTest extends AccountJobTestBase {

	private static AppShoppingCartController cart() {
		return AppShoppingCartController.getInstance();
	}

	private static FailureReason validate() throws Exception {
		// Hands validateCart a callback through JobSteps.outcome and returns the FailureReason
		// that outcome yields.
		return JobSteps.outcome(callback -> cart().validateCart(callback));
	}

	private static void assertTotals(CNShoppingCartTotals totals, double subtotal, double discount, double tax,
			double fee, double tip, double total) {
		double[] expected = { subtotal, discount, tax, fee, tip, total };
		double[] actual = { totals.getSubtotal(), totals.getDiscount(), totals.getTax(), totals.getDeliveryFee(),
				totals.getAdditionalTip(), totals.getTotal() };
		for (int i = 0; i < expected.length; i++) {
			// The index in the message shows which total failed: 0 is the subtotal through 5 the
			// total. The tolerance is 1e-9.
			assertEquals("total " + i, expected[i], actual[i], 1e-9);
		}
	}

	@Test
	public void theServerPricesTheItemsAndAddsCouponTaxFeeAndTip() throws Exception {
		loginAsDiner();
		JobSteps.selectLocation("Compass Downtown");
		CNShoppingCartItem burger = JobSteps.addToCart("Classic Burger");
		// Index 1 picks the second serving size.
		burger.setSize(burger.getItem().getServingSizes()[1]);
		for (CNMenuItemOption option : burger.getItem().getOptions()) {
			// Picks the first value of every option, except the third value for Toppings.
			burger.addOption(option.getValues()[option.getName().equals("Toppings") ? 2 : 0], option);
		}
		cart().setItemQuantity(burger, 2);
		CNShoppingCartItem rings = JobSteps.addToCart("Onion Rings");
		cart().setCoupon("FIVEOFF");
		cart().setTip(2);

		// Pickup: (9.50 + 0.75 + 1.50 + 0) x 2 + 4.00, $5 off, 8.25% tax, no tip.
		assertEquals(FailureReason.DID_NOT_FAIL, validate());
		assertEquals(burger.getPrice() + rings.getPrice(), cart().getTotals().getSubtotal(), 1e-9);
		// Subtotal 11.75 × 2 + 4.00 = 27.50. Tax is 8.25% of 27.50 − 5 = 22.50, which is 1.856,
		// shown as 1.86. Total 27.50 − 5 + 1.86 = 24.36, with no tip for pickup.
		assertTotals(cart().getTotals(), 27.5, 5, 1.86, 0, 0, 24.36);
		assertEquals("$5 off orders of $20 or more", cart().getTotals().getCouponDescription());

		cart().setOrderType(CNOrderType.DELIVERY);
		assertEquals(FailureReason.DID_NOT_FAIL, validate());
		// For delivery the $3.50 fee and the $2 tip are added: 24.36 + 3.50 + 2 = 29.86.
		assertTotals(cart().getTotals(), 27.5, 5, 1.86, 3.5, 2, 29.86);
	}

	@Test
	public void aCouponBelowItsMinimumLeavesTheCartPassable() throws Exception {
		JobSteps.selectLocation("Compass Downtown");
		JobSteps.addToCart("Onion Rings");
		cart().setCoupon("FIVEOFF");
		// A subtotal of 4.00 is below the coupon's $20 minimum. The error is passable, so the cart
		// can still go on.
		assertEquals(FailureReason.SERVER_SIDE_VALIDATION_PASSABLE_ERROR, validate());
		assertTrue(cart().hasCouponError());
		assertEquals("This coupon needs a subtotal of at least $20.00.", cart().getValidation().getErrorMessage());
		// Without the discount, tax is 4.00 × 8.25% = 0.33 and the total is 4.33.
		assertTotals(cart().getTotals(), 4, 0, 0.33, 0, 0, 4.33);
		// A passable error leaves no validation pending.
		assertFalse(cart().needsValidation());
	}

	@Test
	public void anItemErrorIsFlaggedAndResolvedByRemovingTheItem() throws Exception {
		JobSteps.selectLocation("Compass Downtown");
		JobSteps.addToCart("Onion Rings");
		JobSteps.addToCart("Classic Burger");
		// The burger is added with no choices, which blocks the cart. The error is keyed item_1,
		// the second item in the cart.
		assertEquals(FailureReason.SERVER_SIDE_VALIDATION_ERROR, validate());
		assertTrue(cart().hasItemErrors() && cart().needsValidation());
		assertEquals("Please choose Cheese for Classic Burger.", cart().getValidation().getError("item_1"));

		// Removes the items that carry errors, leaving Onion Rings alone in the cart.
		cart().resolveItemValidationErrors();
		assertEquals("Onion Rings", cart().getItems()[0].getName());
		assertEquals(1, cart().getItems().length);
		assertEquals(FailureReason.DID_NOT_FAIL, validate());
	}

	@Test
	public void northgateRefusesAClosedTimeAndTakesNoTip() throws Exception {
		loginAsDiner();
		JobSteps.selectLocation("Compass Northgate");
		JobSteps.addToCart("Iced Tea");
		cart().setOrderType(CNOrderType.DELIVERY);
		cart().setTip(2);
		// Sunday noon is a closed time at Northgate, and the error is keyed "time".
		cart().setTimeWindow(new CNTimeWindow(RuntimeEnvironment.getApplication(), TimeWindowRulesTest.at(Calendar.SUNDAY, 12, 0)));
		assertEquals(FailureReason.SERVER_SIDE_VALIDATION_ERROR, validate());
		assertEquals("This location is closed at that time.", cart().getValidation().getError("time"));

		cart().setTimeWindow(new CNTimeWindow(RuntimeEnvironment.getApplication(), TimeWindowRulesTest.at(Calendar.MONDAY, 12, 0)));
		assertEquals(FailureReason.DID_NOT_FAIL, validate());
		// On Monday the cart passes with a subtotal of 2, tax 0.14 and a fee of 2. The tip is 0
		// even though 2 was set, so the total is 2 + 0.14 + 2 = 4.14.
		assertTotals(cart().getTotals(), 2, 0, 0.14, 2, 0, 4.14);
	}
}
