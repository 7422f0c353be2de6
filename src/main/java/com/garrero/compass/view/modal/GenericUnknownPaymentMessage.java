/*
 * Shows an unknown-payment-status modal with fixed English message and title text through the
 * inherited showMessage, returning this instance for chaining.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.view.mainscreens.BaseActivity;

public class GenericUnknownPaymentMessage extends GenericErrorMessage
{
	public GenericUnknownPaymentMessage showError(BaseActivity activity) {
		showMessage(activity, "We can't access your payment status, please check your emails.", "Unknown Error");
		
		return this;
	}
}
