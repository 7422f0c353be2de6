/*
 * Turns a reader's end signals into calls on an OnTaskCompleted callback. A subclass may call
 * forceInherentFailure while handling the response, so that a later success() reports onFail with
 * the stored reason instead of onSuccess. Both success and fail end with onComplete. Cookies
 * handed over by the reader are kept for lookup by name.
 */
package com.garrero.compass.controller.network;

import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;

abstract class AbstractInputStreamReaderReady implements InputStreamReaderReady {

	private Boolean aborted = false;

	private FailureReason reason;

	private OnTaskCompleted callback;

	private Cookie[] cookies;

	public AbstractInputStreamReaderReady(OnTaskCompleted callback) {
		this.callback = callback;
	}

	@Override
	public void success() {
		if (aborted) {
			callback.onFail(reason);
		} else {
			callback.onSuccess();
		}
		callback.onComplete();
	}

	@Override
	public void fail(FailureReason fail) {
		callback.onFail(fail);
		callback.onComplete();
	}

	/**
	 * Used in cases, where an inherent failure occurs.
	 */
	protected void forceInherentFailure(FailureReason fail) {
		aborted = true;
		reason = fail;
	}

	@Override
	public void setCookies(Cookie[] cookies) {
		this.cookies = cookies;
	}

	public Cookie[] getCookies() {
		return this.cookies;
	}

	public Cookie getCookie(final String name) {
		Cookie found = null;
		// Returns the first cookie whose name matches ignoring case, or null if none does;
		// setCookies must have been called with a non-null array first.
		for (Cookie cookie : cookies) {
			if (name.equalsIgnoreCase(cookie.getCookieName())) {
				found = cookie;
				break;
			}
		}

		return found;
	}
}
