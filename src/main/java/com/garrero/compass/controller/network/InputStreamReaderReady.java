/*
 * Callbacks that a network reader drives with the response text, its cookies and a final success
 * or failure.
 */
package com.garrero.compass.controller.network;

import com.garrero.compass.util.FailureReason;

interface InputStreamReaderReady {
	void onInputStreamReaderReady(String responseString);
	void success();
	void fail(FailureReason fail);
	void setCookies(Cookie[] cookies);
}
