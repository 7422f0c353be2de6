package com.garrero.compass.view.module;

import android.view.View;

/**
 * Implemented by screens and modals that own a LayoutModule; the module looks views up by id
 * through findViewById.
 */
public interface LayoutModuleInterface {
	/**
	 * The module's owner. findViewById is the lookup used when no temporary parent is set.
	 */
	LayoutModule getLayoutModule();

	<T extends View> T findViewById(int id);
}
