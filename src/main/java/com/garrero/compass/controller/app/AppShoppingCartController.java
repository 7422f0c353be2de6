package com.garrero.compass.controller.app;

import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNJson;
import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNPastOrder;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.model.CNShoppingCartTotals;
import com.garrero.compass.model.CNShoppingCartValidation;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.CNUserAddress;
import com.garrero.compass.model.CNUserCard;
import com.garrero.compass.model.CNUserPhone;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;
import com.google.android.gms.wallet.FullWallet;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.ProxyCard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton cart: items and quantities, coupon, tip, order type, time window, the server's
 * validation and its state, the Google masked wallet, listeners of the item count, and the
 * order sent to the server.
 */
public class AppShoppingCartController {

	private static AppShoppingCartController instance;

	private final List<CNShoppingCartItem> items = new ArrayList<CNShoppingCartItem>();
	private final List<SimpleCallback> amountChangeListeners = new ArrayList<SimpleCallback>();
	/**
	 * An empty string means no coupon; emptyCart restores it.
	 */
	private String coupon = "";
	private double tip;
	private CNOrderType orderType = CNOrderType.PICKUP;
	private CNTimeWindow timeWindow;
	/**
	 * True at start: nothing has been validated yet.
	 */
	private boolean needsValidation = true;
	/** The server's last answer to a validation, kept for its messages after the cart changed. */
	private CNShoppingCartValidation validation;
	/** The totals of the last validation, dropped on every change. */
	private CNShoppingCartTotals totals;
	private MaskedWallet maskedWallet;
	private String paymentStatus;
	/**
	 * null until an order fails with a JSON answer.
	 */
	private CNShoppingCartValidation orderValidation;

	public static AppShoppingCartController getInstance() {
		if (instance == null) {
			instance = new AppShoppingCartController();
		}
		return instance;
	}

	/** Adds the item as a line of its own. */
	public void addToCart(CNShoppingCartItem item) {
		// An equal item still becomes a new line; quantities are not merged.
		this.items.add(item);
		onAmountChange();
	}

	/** Sets the item's quantity; 0 removes it. */
	public void setItemQuantity(CNShoppingCartItem item, int quantity) {
		if (quantity == 0) {
			this.items.remove(item);
		} else {
			item.setQuantity(quantity);
		}
		onAmountChange();
	}

	public CNShoppingCartItem[] getItems() {
		// A copy; changing the array does not change the cart.
		return this.items.toArray(new CNShoppingCartItem[this.items.size()]);
	}

	public boolean isEmpty() {
		return this.items.isEmpty();
	}

	public boolean hasData() {
		return !this.items.isEmpty();
	}

	/** Drops the items, coupon, tip, masked wallet and validated totals. */
	public void emptyCart() {
		this.items.clear();
		this.coupon = "";
		this.tip = 0;
		this.maskedWallet = null;
		onAmountChange();
	}

	/** The number of items ordered, as text for the cart badge. */
	public String getTotalQuantity() {
		int quantity = 0;
		for (CNShoppingCartItem item : this.items) {
			quantity += item.getQuantity();
		}
		// E.g. lines of 2 and 3 give "5"; an empty cart gives "0".
		return String.valueOf(quantity);
	}

	public void registerAmountChangeListener(SimpleCallback listener) {
		this.amountChangeListeners.add(listener);
	}

	public void clearAmountChangeListeners() {
		this.amountChangeListeners.clear();
	}

	private void onAmountChange() {
		// Invalidated before the listeners run so they see no old totals.
		invalidateCart();
		// Iterates a copy so a listener may register or clear listeners during the call.
		for (SimpleCallback listener : new ArrayList<SimpleCallback>(this.amountChangeListeners)) {
			listener.call();
		}
	}

	public CNOrderType getOrderType() {
		return this.orderType;
	}

	public void setOrderType(CNOrderType orderType) {
		this.orderType = orderType;
		invalidateCart();
	}

	public boolean isDelivery() {
		return this.orderType == CNOrderType.DELIVERY;
	}

	/** When the order is wanted; NOW until set. */
	public CNTimeWindow getTimeWindow() {
		if (this.timeWindow == null) {
			// Created on first use, as it needs the application context.
			this.timeWindow = new CNTimeWindow(GarreRoApplication.getAppContext());
		}
		return this.timeWindow;
	}

	public void setTimeWindow(CNTimeWindow timeWindow) {
		this.timeWindow = timeWindow;
		invalidateCart();
	}

	/** Moves a LATER time window that the selected restaurant no longer accepts back to NOW. */
	public void validateTimeWindow() {
		CNTimeWindow window = getTimeWindow();
		if (window.getRelivance() == CNTimeWindow.Relivance.LATER
				&& !AppDataController.getInstance().validateTime(window.getPreferredDate())) {
			// Through setTimeWindow so the cart is invalidated too.
			setTimeWindow(new CNTimeWindow(GarreRoApplication.getAppContext()));
		}
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
		invalidateCart();
	}

	public String getCoupon() {
		return this.coupon;
	}

	/** True when a coupon code is entered. */
	public boolean hasCoupon() {
		// Null is checked as setCoupon stores whatever it gets.
		return this.coupon != null && this.coupon.length() > 0;
	}

	/** True when the last validation rejected the coupon. */
	public boolean hasCouponError() {
		return this.validation != null && this.validation.hasError("coupon");
	}

	public void setTip(double tip) {
		this.tip = tip;
		invalidateCart();
	}

	/**
	 * The validated totals; before a validation, totals that carry only the tip and have no
	 * validated charge.
	 */
	public CNShoppingCartTotals getTotals() {
		// Not stored, so each call before a validation reflects the current tip.
		return this.totals != null ? this.totals
				: new CNShoppingCartTotals(CNJson.json("tip", this.tip));
	}

	/** Marks the cart stale so the next validateCart asks the server. */
	public void setNeedsValidation() {
		this.needsValidation = true;
	}

	public boolean needsValidation() {
		return this.needsValidation;
	}

	/** Drops the validated totals, marking the cart stale. */
	public void invalidateCart() {
		this.totals = null;
		this.needsValidation = true;
	}

	/**
	 * Sends the cart to the server's validation and keeps its answer, also a failed one; the cart
	 * stays stale after a failure, or when it changed while the request ran.
	 */
	public void validateCart(OnTaskCompleted callback) {
		// Cleared before sending, so a change during the request sets it again and the answer
		// cannot mark a changed cart fresh.
		this.needsValidation = false;
		GarreroConnectionController.getInstance().send("POST", "cart/validate", toJSON(null, null),
				new ServerTask(callback) {
			@Override
			public void postProcessResult(JSONObject result) {
				// Runs for every envelope with a known status, also warning and error, so their
				// messages are kept.
				validation = new CNShoppingCartValidation(result);
				totals = validation.getTotals();
			}

			@Override
			public void onFail(FailureReason failureReason) {
				// Only a passable warning keeps the cart validated; a change during the request
				// already set true and stays.
				needsValidation = needsValidation
						|| failureReason != FailureReason.SERVER_SIDE_VALIDATION_PASSABLE_ERROR;
				super.onFail(failureReason);
			}
		});
	}

	public CNShoppingCartValidation getValidation() {
		return this.validation;
	}

	public boolean hasItemErrors() {
		return this.validation != null && this.validation.getItemErrorIndexes().length > 0;
	}

	/** Removes the items that the last validation flagged. */
	public void resolveItemValidationErrors() {
		// Needs a prior validation.
		int[] indexes = this.validation.getItemErrorIndexes();
		// From the last index down, so a removal does not shift the positions still to remove
		// (indexes in ascending order).
		for (int i = indexes.length - 1; i >= 0; i--) {
			this.items.remove(indexes[i]);
		}
		onAmountChange();
	}

	public MaskedWallet getMaskedWallet() {
		return this.maskedWallet;
	}

	public void setMaskedWallet(MaskedWallet maskedWallet) {
		this.maskedWallet = maskedWallet;
	}

	public void placeOrderWithCard(CNUserCard card, OnTaskCompleted callback) {
		placeOrder(CNJson.json("type", "card", "card_id", card.getCnID()), callback);
	}

	public void placeOrderWithCash(OnTaskCompleted callback) {
		placeOrder(CNJson.json("type", "cash"), callback);
	}

	/** Pays with the full wallet's gateway token when it has one, else with its proxy card. */
	public void placeOrderWithGoogle(FullWallet wallet, OnTaskCompleted callback) {
		JSONObject payment;
		// A gateway token is preferred; without it the proxy card's details are sent.
		if (wallet.getPaymentMethodToken() != null) {
			payment = CNJson.json("type", "google",
					"google_transaction_id", wallet.getGoogleTransactionId(),
					"nonce", wallet.getPaymentMethodToken().getToken());
		} else {
			ProxyCard card = wallet.getProxyCard();
			payment = CNJson.json("type", "google",
					"google_transaction_id", wallet.getGoogleTransactionId(),
					"card", CNJson.json("number", card.getPan(), "cvv", card.getCvn(),
							"expiration_date", String.format(Locale.US, "%02d/%02d",
									card.getExpirationMonth(), card.getExpirationYear() % 100)));
		}
		placeOrder(payment, callback);
	}

	/** "declined" or "unknown" after a failed payment of the last order, else null. */
	public String getPaymentStatus() {
		return this.paymentStatus;
	}

	/** The server's answer to the last failed order, for its message and field errors. */
	public CNShoppingCartValidation getOrderValidation() {
		return this.orderValidation;
	}

	/** Sends the cart with the user's phone and the payment; an accepted order joins the history. */
	private void placeOrder(JSONObject payment, OnTaskCompleted callback) {
		// Cleared so a status from an earlier order does not show for this one.
		this.paymentStatus = null;
		this.orderValidation = null;
		CNUser user = AppCredentialsController.getInstance().getUser();
		CNUserPhone phone = user.getSelectedPhone();
		GarreroConnectionController.getInstance().send("POST", "orders",
				toJSON(phone == null ? null : phone.getPhoneNumber(), payment), new ServerTask(callback) {
			@Override
			public void onSuccess() {
				AppDataController.getInstance().addOrder(new CNPastOrder(this.body.optJSONObject("order")));
				super.onSuccess();
			}

			@Override
			public void onFail(FailureReason failureReason) {
				if (this.body != null) {
					// Null fallback: a body without payment_status gives null.
					paymentStatus = this.body.optString("payment_status", null);
					orderValidation = new CNShoppingCartValidation(this.body);
				}
				super.onFail(failureReason);
			}
		});
	}

	/** The cart as the server takes it; an order adds the phone and the payment. */
	private JSONObject toJSON(String phone, JSONObject payment) {
		JSONArray lines = new JSONArray();
		for (CNShoppingCartItem item : this.items) {
			lines.put(item.toJSON());
		}
		CNTimeWindow window = getTimeWindow();
		// Anything but LATER is sent as asap.
		boolean asap = window.getRelivance() != CNTimeWindow.Relivance.LATER;
		// Only a delivery sends an address.
		CNUserAddress address = !isDelivery() ? null
				: AppCredentialsController.getInstance().getUser().getPreferredAddress();
		return CNJson.json(
				"restaurant_id", AppDataController.getInstance().getSelectedRestaurant().getId(),
				"order_type", isDelivery() ? "delivery" : "pickup",
				"asap", asap,
				"time", asap ? null : window.getPreferredDate().getTime() / 1000,
				"coupon", this.coupon,
				"tip", this.tip,
				"address", address == null ? null : address.toJSON(),
				"items", lines,
				"phone", phone,
				"payment", payment);
	}
}
