/*
 * Shows a payment-declined modal with fixed English message and title text through the inherited
 * showMessage, then returns this instance for chaining.
 */
package com.garrero.compass.view.modal;

import com.garrero.compass.view.mainscreens.BaseActivity;

public class GenericPaymentDeclinedMessage extends GenericErrorMessage
{
	public GenericPaymentDeclinedMessage showError(BaseActivity activity) {
		showMessage(activity, "Payment declined, please review your payment info.", "Payment Declined");
		
		return this;
	}	
}
