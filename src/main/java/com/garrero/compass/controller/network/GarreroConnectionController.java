package com.garrero.compass.controller.network;

import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.OnTaskCompletedData;

/**
 * Singleton HTTP client of the ordering server: requests run off the main thread and report on
 * the main thread; the session travels as a cookie.
 */
public class GarreroConnectionController {

	private static GarreroConnectionController instance;

	public static GarreroConnectionController getInstance() {
		if (instance == null) {
			instance = new GarreroConnectionController();
		}
		return instance;
	}

	/**
	 * Sends the transport's data (address, phone or card) to the server, adding it when its cnID
	 * is -1 and updating it otherwise; the server's copy replaces the transport's data, and field
	 * errors are stored on the transport.
	 */
	public void updateCNIdData(CNUpdateTransport transport, OnTaskCompleted callback) {
		// TODO skeleton
	}

	/** Fetches a Braintree client token, handed to postProcessResult. */
	public void getBrainTreeToken(OnTaskCompletedData<String> callback) {
		// TODO skeleton
	}
}
