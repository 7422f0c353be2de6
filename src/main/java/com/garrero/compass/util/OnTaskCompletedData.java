/*
 * Adds hooks that return a reworked result and that receive a result.
 */
package com.garrero.compass.util;

public interface OnTaskCompletedData<T> extends OnTaskCompleted {
	public T preProcessResult(T result);
	public void postProcessResult(T result);
}
