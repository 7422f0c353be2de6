package com.garrero.compass;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.modal.BaseModal;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the tests that log in: log in the seed account (directly or on the login screen),
 * find a row or a shown modal, and press a modal's confirm button.
 */
public abstract class AccountJobTestBase extends AppTestBase {

	protected static final String EMAIL = "diner@example.com";

	protected static AppCredentialsController creds() {
		return AppCredentialsController.getInstance();
	}

	protected static void loginAsDiner() throws Exception {
		creds().login(EMAIL, "compass123", null);
		// Waits for isLoggedIn instead of assuming the login call finishes before it returns.
		waitFor(() -> creds().isLoggedIn());
	}

	/** Opens the login screen (with the intent, if any), types the e-mail and password, taps log in. */
	protected static LoginActivity logInOnScreen(Intent intent, String email, String password) {
		// setup() drives the activity through create, start and resume before any field is filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((CNEditText) login.findViewById(R.id.login_email)).setText(email);
		((CNEditText) login.findViewById(R.id.login_password)).setText(password);
		// Tapping login_wrapper submits the form.
		login.findViewById(R.id.login_wrapper).performClick();
		return login;
	}

	/** The visible view of the screen that shows the text, or null. */
	protected static View shown(FragmentActivity activity, String text) {
		return JobSteps.find(activity.getWindow().getDecorView(), text);
	}

	/** The row (the text's parent) of the screen that shows the text. */
	protected static View row(FragmentActivity activity, String text) {
		// Throws NullPointerException when no view shows the text.
		return (View) shown(activity, text).getParent();
	}

	/** The shown modal of the type, waiting for it to appear. */
	@SuppressWarnings("unchecked")
	protected static <T extends BaseModal> T modal(final FragmentActivity activity, final Class<T> type) throws Exception {
		// A one-element array, so the lambda can store the result.
		final Object[] found = new Object[1];
		waitFor(() -> {
			List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
			// getFragments can return null when no fragment was ever added.
			for (Fragment f : shown == null ? new ArrayList<Fragment>() : shown) {
				// The fragment must be added and its dialog created; the last match wins.
				if (type.isInstance(f) && f.isAdded() && ((BaseModal) f).getDialog() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		settle(300);
		return (T) found[0];
	}

	/** The modal's confirm button: the last of its buttons. */
	protected static View confirmButton(Dialog dialog) {
		ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.modal_buttons);
		// Relies on confirm being the last child; an empty button row gives null.
		return buttons.getChildAt(buttons.getChildCount() - 1);
	}

	protected static void confirm(BaseModal modal) {
		confirmButton(modal.getDialog()).performClick();
	}

	protected static boolean isMarked(CNEditText field) {
		// A field counts as marked while its text uses the error color.
		return field.getCurrentTextColor() == field.getErrorTextModule().getErrorColor();
	}
}
