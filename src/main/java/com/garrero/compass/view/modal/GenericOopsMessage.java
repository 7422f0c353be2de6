/*
 * Shows the generic oops modal through the inherited showMessage, passing two string resource ids,
 * and returns this instance so calls can be chained.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.R;
import com.garrero.compass.view.mainscreens.BaseActivity;

public class GenericOopsMessage extends GenericErrorMessage
{
	public GenericOopsMessage showError(BaseActivity activity) {
		showMessage(activity, R.string.modal_oops_msg, R.string.modal_oops);
		
		return this;
	}	
}
