package com.garrero.compass.view.modal;

import android.app.Dialog;
import android.os.Bundle;

import com.garrero.compass.R;

/**
 * A message with yes and no buttons; the confirm listener hears yes, the cancel listener no.
 */
public class YesNoDialog extends MessageDialog {

	/**
	 * Kept apart from onConfirmListener, which MessageDialog calls on every dismissal, so that
	 * only yes confirms.
	 */
	private OnConfirmListener onYesListener;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		setYesNoButtons(getResources().getString(R.string.modal_yes),
				getResources().getString(R.string.modal_no));
		return dialog;
	}

	@Override
	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		// Does not call super, so MessageDialog's own confirm listener is never set through this
		// method.
		this.onYesListener = onConfirmListener;
	}

	@Override
	public void onConfirm() {
		// The base handling runs first, then the yes listener if one is set.
		super.onConfirm();
		if (onYesListener != null) {
			onYesListener.onConfirm();
		}
	}
}
