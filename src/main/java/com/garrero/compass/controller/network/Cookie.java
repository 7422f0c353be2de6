package com.garrero.compass.controller.network;

/**
 * A cookie of a server response, such as the session cookie.
 */
public class Cookie {

	/**
	 * Only name and value; attributes such as Path are dropped when parsed.
	 */
	private final String cookieName;
	private final String cookieValue;

	public Cookie(String cookieName, String cookieValue) {
		this.cookieName = cookieName;
		this.cookieValue = cookieValue;
	}

	public String getCookieName() {
		return cookieName;
	}

	public String getCookieValue() {
		return cookieValue;
	}
}
