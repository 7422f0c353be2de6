package com.garrero.compass.controller.app;

import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.util.OnTaskCompletedData;

import org.json.JSONObject;

/**
 * Callback of a controller's server request: keeps the answer's JSON (also a failure envelope's)
 * for the overriding onSuccess / onFail, then passes each outcome on to the caller's callback
 * (none when null).
 */
class ServerTask implements OnTaskCompletedData<JSONObject> {

	private final OnTaskCompleted callback;

	/** The answer's JSON, null when there was none. */
	protected JSONObject body;

	/**
	 * callback may be null; the outcome then reaches only the overriding methods.
	 */
	ServerTask(OnTaskCompleted callback) {
		this.callback = callback;
	}

	@Override
	public JSONObject preProcessResult(JSONObject result) {
		// Returning null makes send hand postProcessResult the unchanged body.
		return null;
	}

	@Override
	public void postProcessResult(JSONObject result) {
		// An override without super leaves body null.
		this.body = result;
	}

	@Override
	public void onSuccess() {
		if (this.callback != null) {
			this.callback.onSuccess();
		}
	}

	@Override
	public void onFail(FailureReason failureReason) {
		if (this.callback != null) {
			this.callback.onFail(failureReason);
		}
	}

	@Override
	public void onComplete() {
		if (this.callback != null) {
			this.callback.onComplete();
		}
	}
}
