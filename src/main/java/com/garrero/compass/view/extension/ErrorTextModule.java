/*
 * Shows and clears a validation error on a host view. It animates the text colour to an error
 * colour and back, and for text views with a message it adds a popup that follows focus. showError
 * adds the error and registers a text watcher, once per module, so any edit removes the error
 * again. A module linked through linkToOtherField is shown and cleared together with this one. The
 * listener is called on each add, and on each removal that clears a showing error.
 */
package com.garrero.compass.view.extension;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrero.compass.R;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.util.PopUpUtil;
import com.garrero.compass.util.animation.AnimUtil;
import com.garrero.compass.view.mainscreens.BaseActivity;
import com.garrero.compass.view.module.LayoutModule;
import com.nineoldandroids.animation.ObjectAnimator;

public class ErrorTextModule {

	//--------------------------------------------------------------------------------------------
	//  static fields
	//--------------------------------------------------------------------------------------------
	
	private static final int TRANSITION_TIME = 300;
	
	//--------------------------------------------------------------------------------------------
	//  fields
	//--------------------------------------------------------------------------------------------
	
	private int originalColor;
	/**
	 * Stays 0 in layout preview mode, where the constructor does not load it.
	 */
	private int errorColor;
	private int transitionTime;
	
	private String errorMessage = null;
	
	// Linked module whose error is shown and removed together with this one
	private ErrorTextModule controlledModule = null;
	private ErrorTextListener listener;
	
	
	/**
	 * Guards removeError so the colour restore, popup dismissal and listener call happen only once
	 * per shown error.
	 */
	private boolean isErrorShowing;
	
	private ErrorTextExtension parent;
	/**
	 * originalColor is captured on the first addError only, so a second error while one is showing
	 * cannot record the error colour as the original.
	 */
	private boolean isFirstRun = true;
	private TextWatcher textWatcher;
	private PopupWindow popupWindow;
	private ObjectAnimator errorAnimator;
	
	//--------------------------------------------------------------------------------------------
	//  constructor
	//--------------------------------------------------------------------------------------------
	
	public ErrorTextModule(ErrorTextExtension parent) {
		this.parent = parent;
		this.transitionTime = TRANSITION_TIME;

		boolean isInEdit = false;
		// In the layout editor's preview, GarreRoApplication's context is not queried, so the
		// error colour is loaded only at run time.
		if (parent instanceof View && ((View)parent).isInEditMode()) {
			isInEdit = true;
		}
		if (!isInEdit) {
			this.errorColor = GarreRoApplication.getAppContext().getResources().getColor(R.color.app_error_color);
		}
	}
	
	//--------------------------------------------------------------------------------------------
	//  public functions
	//--------------------------------------------------------------------------------------------
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	
	public void linkToOtherField(ErrorTextExtension fieldToLinkTo) {
		// Makes this module the one controlled by the other field's module. A module holds one
		// controlled module, so a later link replaces an earlier one.
		fieldToLinkTo.getErrorTextModule().setControlledModule(this);
	}
	
	private void setControlledModule(ErrorTextModule controlledModule) {
		this.controlledModule = controlledModule;
	}
	

	public void addError() {
		if (isFirstRun) {
			originalColor = parent.getTextColor();
			isFirstRun = false;
		}
		isErrorShowing = true;
		// The animator is kept so that removeError can cancel it.
		errorAnimator = AnimUtil.animateViewColor("textColor", originalColor, errorColor, parent, transitionTime);
		if (parent instanceof TextView) {
			createPopupWindow();
			TextView tv = (TextView) parent;
			// Replaces any focus listener already on the view: gaining focus shows the popup and
			// losing it hides the popup.
			tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						showErrorMessage();
					} else {
						hideErrorMessage();
					}
				}
			});
		}
		if (listener != null) {
			listener.onErrorChange(true);
		}
	}

	private void createPopupWindow() {
		// No popup is made without a message, or for a host that is not a View.
		if (errorMessage != null && parent instanceof View) {
			// A popup from an earlier error is closed before its reference is replaced.
			hideErrorMessage();
			popupWindow = PopUpUtil.getPopupWindow(
					errorMessage, // Error message 
					false,
					getLayoutModule(),
					(View)parent); // View to align popup to
		}
	}
	
	public void showErrorMessage() {
		// Does nothing when no popup exists or when it is already showing.
		if (popupWindow != null && !popupWindow.isShowing()) {
			// Shift the popup right by a fifth of the field's width
			int fieldWidth = ((View)parent).getWidth();
			// For example, a width of 500 gives a popup width of 400 and an offset of 100.
			int popupWidth = Math.round(fieldWidth * PopUpUtil.POPUP_WIDTH_RATIO);
			int paddingRight = fieldWidth - popupWidth;
			popupWindow.showAsDropDown((View) parent, paddingRight, 0);
		}
	}

	public void hideErrorMessage() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public void showError() {
		// Showing is passed to the linked module before this module adds its own error.
		if (controlledModule != null) {
			controlledModule.showError();
		}
		addError();
		// The watcher is created and registered once per module, and later showError calls reuse
		// it, so each text change calls removeError once.
		if (textWatcher == null) {
			textWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Any change to the text clears the error, including changes made by code.
					removeError();
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				@Override
				public void afterTextChanged(Editable s) {
					
				}
				
			};
			parent.addTextChangedListener(textWatcher);
		}
	}
	
	public void removeError() {
		// Remove the error from the linked module too
		if (controlledModule != null) {
			controlledModule.removeError();
		}
	
		// If we currently have an error, remove it
		if (isErrorShowing) {
			// An error colour change still running is stopped, and the colour is animated back
			// from wherever it got to.
			errorAnimator.cancel();
			// The return animation is skipped when the colour is already back at the original.
			if (parent.getTextColor() != originalColor) {
				AnimUtil.animateViewColor("textColor", parent.getTextColor(), originalColor, 
						parent, transitionTime);
			}
			
			// The message is cleared only together with a popup, so after a removal a new message
			// must be set before the next popup can appear.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
				errorMessage = null;
			}
			
			if (listener != null) {
				listener.onErrorChange(false);
			}
			
			isErrorShowing = false;
		}
	}

	public int getTransitionTime() {
		return transitionTime;
	}

	public void setTransitionTime(int transitionTime) {
		this.transitionTime = transitionTime;
	}

	public int getErrorColor() {
		return errorColor;
	}

	public void setErrorColor(int errorColor) {
		this.errorColor = errorColor;
	}

	public void setOnErrorListener(ErrorTextListener listener) {
		this.listener  = listener;
	}
	
	private LayoutModule getLayoutModule() {
		// Null when the host's context is not a BaseActivity; that null is passed on to PopUpUtil.
		return parent.getContext() instanceof BaseActivity ?
				((BaseActivity) parent.getContext()).getLayoutModule()
				: null;
	}
	
	public void refreshPopupLocation() {
		// Hiding first is needed because showErrorMessage does nothing while the popup is already
		// showing. Showing it again places it using the field's current width.
		hideErrorMessage();
		showErrorMessage();
	}

}
