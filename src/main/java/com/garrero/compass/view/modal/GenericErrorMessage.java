/*
 * Abstract MessageDialog whose subclasses implement showError to display an error on a
 * BaseActivity.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.view.mainscreens.BaseActivity;

public abstract class GenericErrorMessage extends MessageDialog {

    public abstract GenericErrorMessage showError(BaseActivity activity);
}
