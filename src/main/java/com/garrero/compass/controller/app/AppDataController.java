package com.garrero.compass.controller.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNPastOrder;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Singleton holding the restaurants and the selected one, its menus and their load state, the
 * selected menu item, the order history and the opening-time rules.
 */
public class AppDataController {

	/** Load state of the selected restaurant's menus. */
	public enum MenuState {
		NOT_LOADED, IN_PROGRESS, LOADED, FAILED
	}

	/**
	 * 15 min = 900000 ms.
	 */
	private static final long QUARTER_HOUR = 15 * 60 * 1000L;

	private static AppDataController instance;

	private CNRestaurant[] restaurants = new CNRestaurant[0];
	private CNRestaurant selectedRestaurant;
	private CNMenu[] menus = new CNMenu[0];
	private MenuState menuState = MenuState.NOT_LOADED;
	private FailureReason menuFailureReason;
	/** Counts menu downloads and resets; an answer to an older one is ignored. */
	private int menuRequest;
	/**
	 * Callers waiting on the running download; run and cleared when it ends.
	 */
	private final List<SimpleCallback> menuCallbacks = new ArrayList<SimpleCallback>();
	private CNMenuItem selectedItem;
	/**
	 * null means not downloaded or forgotten, unlike an empty array for a user without orders.
	 */
	private CNPastOrder[] orders;
	private String pastOrderErrorMessage;

	public static AppDataController getInstance() {
		if (instance == null) {
			instance = new AppDataController();
		}
		return instance;
	}

	/** Downloads the restaurants; the selected one is replaced by its new copy. */
	public void downloadRestaurants(OnTaskCompleted callback) {
		GarreroConnectionController.getInstance().send("GET", "restaurants", null, new ServerTask(callback) {
			@Override
			public void onSuccess() {
				JSONArray list = this.body.optJSONArray("restaurants");
				CNRestaurant[] fresh = new CNRestaurant[list.length()];
				for (int i = 0; i < fresh.length; i++) {
					fresh[i] = new CNRestaurant(list.optJSONObject(i));
					// Matched by id so the selection follows the fresh copy without
					// setSelectedRestaurant, which would empty the cart.
					if (selectedRestaurant != null && selectedRestaurant.getId() == fresh[i].getId()) {
						selectedRestaurant = fresh[i];
					}
				}
				restaurants = fresh;
				super.onSuccess();
			}
		});
	}

	/** The downloaded restaurants, empty before the download. */
	public CNRestaurant[] getRestaurants() {
		return this.restaurants;
	}

	public CNRestaurant getSelectedRestaurant() {
		return this.selectedRestaurant;
	}

	/** Selects the restaurant; another location than before resets the menus and empties the cart. */
	public void setSelectedRestaurant(CNRestaurant restaurant) {
		// Reselecting the same location keeps menus and cart; only the object is swapped.
		if (this.selectedRestaurant == null || this.selectedRestaurant.getId() != restaurant.getId()) {
			this.menus = new CNMenu[0];
			this.menuState = MenuState.NOT_LOADED;
			// Bumped so an answer still coming for the old restaurant is ignored.
			this.menuRequest++;
			AppShoppingCartController.getInstance().emptyCart();
		}
		this.selectedRestaurant = restaurant;
	}

	/** True when the selected restaurant takes cash only. */
	public boolean isCashOnly() {
		return this.selectedRestaurant != null && this.selectedRestaurant.isCashOnly();
	}

	/** Starts downloading the selected restaurant's menus unless a download is running. */
	public void downloadCurrentRestaurantMenus() {
		// A second call while one runs is dropped; callers wait through attachMenuLoadedCallback.
		// setSelectedRestaurant sets NOT_LOADED, so a new restaurant can start even while the old
		// download runs.
		if (this.menuState == MenuState.IN_PROGRESS) {
			return;
		}
		this.menuState = MenuState.IN_PROGRESS;
		// Captured so each answer can be checked against the newest request.
		final int request = ++this.menuRequest;
		GarreroConnectionController.getInstance().send("GET",
				"restaurants/" + this.selectedRestaurant.getId() + "/menus", null, new ServerTask(null) {
			@Override
			public void onSuccess() {
				// A stale answer changes neither menus nor state.
				if (request == menuRequest) {
					JSONArray list = this.body.optJSONArray("menus");
					menus = new CNMenu[list.length()];
					for (int i = 0; i < menus.length; i++) {
						menus[i] = new CNMenu(list.optJSONObject(i));
					}
					menuState = MenuState.LOADED;
				}
			}

			@Override
			public void onFail(FailureReason failureReason) {
				if (request == menuRequest) {
					menuFailureReason = failureReason;
					menuState = MenuState.FAILED;
				}
			}

			@Override
			public void onComplete() {
				if (request == menuRequest) {
					// Copied and cleared before calling, so a callback that attaches again or
					// starts a new download does not touch the list being iterated.
					List<SimpleCallback> callbacks = new ArrayList<SimpleCallback>(menuCallbacks);
					menuCallbacks.clear();
					for (SimpleCallback callback : callbacks) {
						callback.call();
					}
				}
			}
		});
	}

	public MenuState getMenuState() {
		return this.menuState;
	}

	public FailureReason getMenuFailureReason() {
		return this.menuFailureReason;
	}

	/** Calls back once the running menu download ends (posted at once when none is running). */
	public void attachMenuLoadedCallback(final SimpleCallback callback) {
		// Also for NOT_LOADED and FAILED, so the callback must check getMenuState.
		if (this.menuState == MenuState.IN_PROGRESS) {
			this.menuCallbacks.add(callback);
		} else {
			// Posted rather than called, so the callback always runs later on the main thread, as
			// after a download.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call();
				}
			});
		}
	}

	public CNMenu[] getMenus() {
		return this.menus;
	}

	public CNMenuItem getSelectedItem() {
		return this.selectedItem;
	}

	public void setSelectedItem(CNMenuItem item) {
		this.selectedItem = item;
	}

	/** Downloads the user's past orders; a failure keeps the server's message. */
	public void downloadOrderHistory(OnTaskCompleted callback) {
		GarreroConnectionController.getInstance().send("GET", "orders", null, new ServerTask(callback) {
			@Override
			public void onSuccess() {
				JSONArray list = this.body.optJSONArray("orders");
				CNPastOrder[] fresh = new CNPastOrder[list.length()];
				for (int i = 0; i < fresh.length; i++) {
					fresh[i] = new CNPastOrder(list.optJSONObject(i));
				}
				orders = fresh;
				super.onSuccess();
			}

			@Override
			public void onFail(FailureReason failureReason) {
				// A body without message gives ""; no body gives null.
				pastOrderErrorMessage = this.body == null ? null : this.body.optString("message");
				super.onFail(failureReason);
			}
		});
	}

	/** Forgets the past orders of a user who is no longer logged in. */
	public void forgetOrders() {
		this.orders = null;
	}

	/** The past orders, newest first; null until downloaded. */
	public CNPastOrder[] getOrders() {
		return this.orders;
	}

	public String getPastOrderErrorMessage() {
		return this.pastOrderErrorMessage;
	}

	/** Puts a new order first in the history, when the history was downloaded. */
	public void addOrder(CNPastOrder order) {
		// A history not downloaded stays null; its next download brings the order.
		if (this.orders != null) {
			CNPastOrder[] added = new CNPastOrder[this.orders.length + 1];
			added[0] = order;
			System.arraycopy(this.orders, 0, added, 1, this.orders.length);
			this.orders = added;
		}
	}

	/**
	 * True when the selected restaurant is open at that time and the time is at least the lead
	 * time of the cart's order type from now.
	 */
	public boolean validateTime(Date time) {
		// Minutes to ms, e.g. 30 gives 1800000.
		long leadTime = this.selectedRestaurant.getMinLeadTimeForOrderType(
				AppShoppingCartController.getInstance().getOrderType()) * 60 * 1000L;
		return this.selectedRestaurant.isOpenAt(time)
				&& time.getTime() >= System.currentTimeMillis() + leadTime;
	}

	/**
	 * The first quarter-hour at or after the given time (up to 8 days on) that validateTime
	 * accepts, as a LATER window; a NOW window when there is none.
	 */
	public CNTimeWindow getNearestRelevantTimeWindow(Context context, Date time) {
		// Rounds up to a quarter-hour: 10:07:30 becomes 10:15:00, an exact 10:15:00 stays.
		long start = (time.getTime() + QUARTER_HOUR - 1) / QUARTER_HOUR * QUARTER_HOUR;
		// 8 days in 15 min steps is at most 769 checks.
		for (long t = start; t <= start + 8 * 24 * 60 * 60 * 1000L; t += QUARTER_HOUR) {
			if (validateTime(new Date(t))) {
				return new CNTimeWindow(context, new Date(t));
			}
		}
		// NOW when no quarter-hour in the range is accepted.
		return new CNTimeWindow(context);
	}
}
