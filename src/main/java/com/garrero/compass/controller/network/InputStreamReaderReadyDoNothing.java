package com.garrero.compass.controller.network;

import com.garrero.compass.util.FailureReason;

/**
 * Implementation that does nothing.
 */
public class InputStreamReaderReadyDoNothing implements InputStreamReaderReady {

	@Override
	public void onInputStreamReaderReady(String responseString) {
		// Do nothing.
	}

	@Override
	public void success() {
		// Do nothing.
	}

	@Override
	public void fail(FailureReason fail) {
		// Do nothing.
	}

	@Override
	public void setCookies(Cookie[] cookies) {
		// Do nothing.
	}
}
