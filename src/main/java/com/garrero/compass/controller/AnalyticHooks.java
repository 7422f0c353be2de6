/*
 * All hooks are static and keep no state, so they can be called in any order; each passes its own
 * fixed event name and the caller's time to one private helper.
 */
package com.garrero.compass.controller;

import android.util.Log;

/**
 * The app's analytics events. The analytics service is not rebuilt: each hook only writes its
 * event name and the screen's active time (ms) to the log.
 */
public final class AnalyticHooks {

	private static final String TAG = "Analytics";

	/**
	 * The private constructor blocks instances, since every member is static.
	 */
	private AnalyticHooks() {
	}

	private static void log(String event, long activeTime) {
		// For example, log("onClickOnItem", 1500) writes "onClickOnItem activeTime=1500" at info
		// level under the tag Analytics; the time is logged as given and is not checked.
		Log.i(TAG, event + " activeTime=" + activeTime);
	}

	/**
	 * The two add-to-cart hooks differ only in their event name, so the caller picks which one
	 * fits the item.
	 */
	public static void onAddToCartWithOptionRequirements(long activeTime) {
		log("onAddToCartWithOptionRequirements", activeTime);
	}

	public static void onAddToCartNoOptionRequirements(long activeTime) {
		log("onAddToCartNoOptionRequirements", activeTime);
	}

	public static void onClickOnItem(long activeTime) {
		log("onClickOnItem", activeTime);
	}

	public static void onLeaveItemDetails(long activeTime) {
		log("onLeaveItemDetails", activeTime);
	}

	public static void onBackOutOfOrderLater(long activeTime) {
		log("onBackOutOfOrderLater", activeTime);
	}

	public static void onConfirmNewTime(long activeTime) {
		log("onConfirmNewTime", activeTime);
	}

	public static void onCloseAppAtItemDetails(long activeTime) {
		log("onCloseAppAtItemDetails", activeTime);
	}

	/**
	 * The three close-app-at-menu hooks likewise differ only in name.
	 */
	public static void onCloseAppAtMenuNeverClickedItem(long activeTime) {
		log("onCloseAppAtMenuNeverClickedItem", activeTime);
	}

	public static void onCloseAppAtMenuClickedItemButNoneInCart(long activeTime) {
		log("onCloseAppAtMenuClickedItemButNoneInCart", activeTime);
	}

	public static void onCloseAppAtMenuHadCartItems(long activeTime) {
		log("onCloseAppAtMenuHadCartItems", activeTime);
	}

	public static void onCloseAppAtOrderLater(long activeTime) {
		log("onCloseAppAtOrderLater", activeTime);
	}
}
