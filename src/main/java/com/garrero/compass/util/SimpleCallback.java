/*
 * A callback with no arguments and no result, run through call().
 */
package com.garrero.compass.util;

public interface SimpleCallback {
	public void call();
}
