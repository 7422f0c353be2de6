package com.garrero.compass.controller;

import android.app.Application;
import android.content.Context;

import com.garrero.compass.config.ConfigKeys;

import java.util.Locale;
import java.util.Properties;

/**
 * The application: its context for code without one, the configuration read from
 * assets/config.properties, the data refresh timer and the restaurant's country and currency.
 */
public class GarreRoApplication extends Application {

	public static GarreRoApplication getInstance() {
		return null; // TODO skeleton
	}

	public static Context getAppContext() {
		return null; // TODO skeleton
	}

	public static Properties getConfig() {
		return null; // TODO skeleton
	}

	/** True when the config flag is "true". */
	public static boolean checkSetting(String key) {
		return false; // TODO skeleton
	}

	/** True once the data is older than keep_alive_minutes. */
	public static boolean needsRefresh() {
		return false; // TODO skeleton
	}

	public static void resetRefreshTime() {
		// TODO skeleton
	}

	public static Locale getLocale() {
		return null; // TODO skeleton
	}

	public static ConfigKeys.Country getRestaurantCountry() {
		return null; // TODO skeleton
	}

	public static ConfigKeys.Currency getRestaurantCurrency() {
		return null; // TODO skeleton
	}
}
