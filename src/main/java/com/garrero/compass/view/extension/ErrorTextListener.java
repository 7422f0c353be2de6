/*
 * A callback that is told when a field's error is shown or removed.
 */
package com.garrero.compass.view.extension;

public interface ErrorTextListener {
	public void onErrorChange(boolean hasError);
}
