/*
 * Base callback for a CNUpdateTransport request made from a BaseActivity. Constructing it shows a
 * loading dialog at once, onComplete dismisses it, and onSuccess saves the user to disk. Unless
 * silent is set, onFail turns the failure reason into a modal, and an optional
 * TransportValidationHandler can take over server validation errors.
 */
package com.garrero.compass.util;

import com.garrero.compass.R;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.modal.BaseModal;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.GenericSessionTimeoutMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.modal.MessageDialog;

public abstract class TransportOnTaskCompleted implements OnTaskCompleted {

	private BaseActivity parent;
	private LoadingDialog loadingDialog;
	private CNUpdateTransport transport;
	private boolean isSilent = false;
	private TransportValidationHandler handler;
	
	private static final String LOADING = "UPDATING CN USER DATA";
	
	public TransportOnTaskCompleted(BaseActivity parent, CNUpdateTransport transport) {
		this.parent = parent;
		this.transport = transport;
		loadingDialog = new LoadingDialog();
		// Because the dialog is shown here, it stays up until onComplete runs.
		loadingDialog.show(parent.getSupportFragmentManager(), LOADING);
	}
	
	public boolean isSilent() {
		return isSilent;
	}

	public void setSilent(boolean isSilent) {
		this.isSilent = isSilent;
	}

	@Override
	public void onSuccess() {
		parent.getAppCreds().getUser().saveToDisk();
	}
	
	@Override
	public void onFail(FailureReason reason) {
		// Silent mode suppresses every modal. OTHER, RUN_TIME_EXCEPTION, DID_NOT_FAIL and
		// SERVER_SIDE_VALIDATION_PASSABLE_ERROR show nothing even when not silent.
		if(!isSilent) {
			if(FailureReason.SERVER_SIDE_VALIDATION_ERROR.equals(reason)) {
				// A "token" error brings up the session timeout modal, and confirming it finishes
				// the activity.
				if(transport.getError("token") != null) {
					new GenericSessionTimeoutMessage().showError(parent).setOnConfirmListener(new BaseModal.OnConfirmListener() {
						@Override
						public void onConfirm() {
							parent.finish();
						}
					});
				} else {
					// If the handler returns true, it has dealt with the errors and the error
					// dialog is skipped; with no handler set, the dialog always shows.
					boolean loadFailMsg = true;
					if(handler != null) {
						if(handler.onValidationError(transport)) {
							loadFailMsg = false;
						}
					}
					if(loadFailMsg) {
						MessageDialog fixErrors = new MessageDialog();
						fixErrors.showMessage(parent.getSupportFragmentManager(), transport.getErrorMessage(), parent.getResources().getString(R.string.ab_errors), parent.getResources().getString(R.string.modal_ok));
					}
				}
			} else if(FailureReason.NETWORK_CONNECTION_FAILED.equals(reason)) {
				new GenericNetworkFailMessage().showError(parent);
			} else if(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR.equals(reason)){
				new GenericOopsMessage().showError(parent);
			}
		}
	}

	@Override
	public void onComplete() {
		loadingDialog.dismissAllowingStateLoss();
	}
	
	/**
	 * Returns this so the call can be chained onto construction.
	 */
	public TransportOnTaskCompleted setOnValidationFailHandler(TransportValidationHandler handler) {
		this.handler = handler;
		return this;
	}
	
	public interface TransportValidationHandler {
		public boolean onValidationError(CNUpdateTransport transport);
	}
}
