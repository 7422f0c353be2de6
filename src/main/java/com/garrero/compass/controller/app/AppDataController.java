package com.garrero.compass.controller.app;

import android.content.Context;

import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNPastOrder;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.SimpleCallback;

import java.util.Date;

/**
 * Singleton holding the restaurants and the selected one, its menus and their load state, the
 * selected menu item, the order history and the opening-time rules.
 */
public class AppDataController {

	/** Load state of the selected restaurant's menus. */
	public enum MenuState {
		NOT_LOADED, IN_PROGRESS, LOADED, FAILED
	}

	private static AppDataController instance;

	public static AppDataController getInstance() {
		if (instance == null) {
			instance = new AppDataController();
		}
		return instance;
	}

	public void downloadRestaurants(OnTaskCompleted callback) {
		// TODO skeleton
	}

	public CNRestaurant getSelectedRestaurant() {
		return null; // TODO skeleton
	}

	/** True when the selected restaurant takes cash only. */
	public boolean isCashOnly() {
		return false; // TODO skeleton
	}

	public void downloadCurrentRestaurantMenus() {
		// TODO skeleton
	}

	public MenuState getMenuState() {
		return null; // TODO skeleton
	}

	public FailureReason getMenuFailureReason() {
		return null; // TODO skeleton
	}

	/** Calls back once the running menu download ends (at once when none is running). */
	public void attachMenuLoadedCallback(SimpleCallback callback) {
		// TODO skeleton
	}

	public CNMenu[] getMenus() {
		return null; // TODO skeleton
	}

	public CNMenuItem getSelectedItem() {
		return null; // TODO skeleton
	}

	public void setSelectedItem(CNMenuItem item) {
		// TODO skeleton
	}

	public void downloadOrderHistory(OnTaskCompleted callback) {
		// TODO skeleton
	}

	/** The past orders, null until downloaded. */
	public CNPastOrder[] getOrders() {
		return null; // TODO skeleton
	}

	public String getPastOrderErrorMessage() {
		return null; // TODO skeleton
	}

	/** True when the selected restaurant can serve an order at that time. */
	public boolean validateTime(Date time) {
		return false; // TODO skeleton
	}

	/** The nearest time window at or after the given time in which an order can be served. */
	public CNTimeWindow getNearestRelevantTimeWindow(Context context, Date time) {
		return null; // TODO skeleton
	}
}
