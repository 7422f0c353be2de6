package com.garrero.compass.controller.app;

import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.garrero.compass.model.CNShoppingCartValidation;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;
import com.google.android.gms.wallet.MaskedWallet;

/**
 * Singleton cart: items and quantities, coupon, tip, order type, time window, the server's
 * validation and its state, the Google masked wallet, and listeners of the item count.
 */
public class AppShoppingCartController {

	private static AppShoppingCartController instance;

	public static AppShoppingCartController getInstance() {
		if (instance == null) {
			instance = new AppShoppingCartController();
		}
		return instance;
	}

	public void addToCart(CNShoppingCartItem item) {
		// TODO skeleton
	}

	public CNShoppingCartItem[] getItems() {
		return null; // TODO skeleton
	}

	public boolean isEmpty() {
		return false; // TODO skeleton
	}

	public boolean hasData() {
		return false; // TODO skeleton
	}

	public void emptyCart() {
		// TODO skeleton
	}

	/** The number of items ordered, as text for the cart badge. */
	public String getTotalQuantity() {
		return null; // TODO skeleton
	}

	public void registerAmountChangeListener(SimpleCallback listener) {
		// TODO skeleton
	}

	public void clearAmountChangeListeners() {
		// TODO skeleton
	}

	public CNOrderType getOrderType() {
		return null; // TODO skeleton
	}

	public boolean isDelivery() {
		return false; // TODO skeleton
	}

	public CNTimeWindow getTimeWindow() {
		return null; // TODO skeleton
	}

	/** Moves a time window that is no longer valid to a valid one. */
	public void validateTimeWindow() {
		// TODO skeleton
	}

	public void setCoupon(String coupon) {
		// TODO skeleton
	}

	public boolean hasCoupon() {
		return false; // TODO skeleton
	}

	public boolean hasCouponError() {
		return false; // TODO skeleton
	}

	public CNShoppingCartTotals getTotals() {
		return null; // TODO skeleton
	}

	/** Marks the cart stale so the next validateCart asks the server. */
	public void setNeedsValidation() {
		// TODO skeleton
	}

	public boolean needsValidation() {
		return false; // TODO skeleton
	}

	/** Drops the last validation result, marking the cart stale. */
	public void invalidateCart() {
		// TODO skeleton
	}

	public void validateCart(OnTaskCompleted callback) {
		// TODO skeleton
	}

	public CNShoppingCartValidation getValidation() {
		return null; // TODO skeleton
	}

	public boolean hasItemErrors() {
		return false; // TODO skeleton
	}

	/** Applies the item errors of the last validation to the cart's items. */
	public void resolveItemValidationErrors() {
		// TODO skeleton
	}

	public MaskedWallet getMaskedWallet() {
		return null; // TODO skeleton
	}
}
