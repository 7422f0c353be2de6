/*
 * Calls reset on the activity's app credentials before showing the session-timeout modal from
 * string resources; the instance is returned typed as the base class.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.R;
import com.garrero.compass.view.mainscreens.BaseActivity;

public class GenericSessionTimeoutMessage extends GenericErrorMessage
{
	public GenericErrorMessage showError(BaseActivity activity) {
		activity.getAppCreds().reset();
		showMessage(activity, R.string.modal_session_mesg, R.string.modal_session_time_out);
		
		return this;
	}	
}
