package com.garrero.compass.controller;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.controller.app.AppCredentialsController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * The application: its context for code without one, the configuration read from
 * assets/config.properties, the data refresh timer and the restaurant's country and currency.
 * At start it restores the stored login and registers for push messages.
 */
public class GarreRoApplication extends Application {

	private static GarreRoApplication instance;

	private static final Properties config = new Properties();

	private static long refreshTime;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// config is static, so it is cleared before the load to drop keys of an earlier load.
		config.clear();
		try {
			InputStream in = getAssets().open("config.properties");
			config.load(in);
			in.close();
		} catch (IOException e) {
			// Every later getProperty relies on this file, so an unreadable asset stops the start
			// here.
			throw new IllegalStateException("assets/config.properties cannot be read", e);
		}
		// Data counts as fresh from start, so needsRefresh stays false for the first
		// keep_alive_minutes.
		resetRefreshTime();
		// The login is restored first because registerPushId checks isLoggedIn to decide whether
		// to send the id.
		AppCredentialsController.getInstance().restore();
		AppCredentialsController.getInstance().registerPushId();
	}

	public static GarreRoApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static Properties getConfig() {
		return config;
	}

	/** True when the config flag is "true". */
	public static boolean checkSetting(String key) {
		// A missing key or any other value, e.g. "TRUE", gives false.
		return "true".equals(config.getProperty(key));
	}

	/** True once the data is older than keep_alive_minutes. */
	public static boolean needsRefresh() {
		// E.g. keep_alive_minutes=5 gives 300000 ms. A missing or non-numeric value throws
		// NumberFormatException.
		long keepAlive = Long.parseLong(config.getProperty(ConfigKeys.KEEP_ALIVE_MINUTES)) * 60 * 1000;
		// elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes.
		return SystemClock.elapsedRealtime() - refreshTime >= keepAlive;
	}

	public static void resetRefreshTime() {
		refreshTime = SystemClock.elapsedRealtime();
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static ConfigKeys.Country getRestaurantCountry() {
		// The value must be an exact constant name; another throws IllegalArgumentException, a
		// missing key NullPointerException.
		return ConfigKeys.Country.valueOf(config.getProperty("restaurant_country"));
	}

	public static ConfigKeys.Currency getRestaurantCurrency() {
		return ConfigKeys.Currency.valueOf(config.getProperty("restaurant_currency"));
	}
}
