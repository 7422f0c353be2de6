package com.garrero.compass;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.modal.BaseModal;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the account jobs' tests: log in the seed account, find a row or a shown modal, and
 * press a modal's confirm button.
 */
public abstract class AccountJobTestBase extends AppTestBase {

	protected static final String EMAIL = "diner@example.com";

	protected static AppCredentialsController creds() {
		return AppCredentialsController.getInstance();
	}

	protected static void loginAsDiner() throws Exception {
		creds().login(EMAIL, "compass123", null);
		waitFor(() -> creds().isLoggedIn());
	}

	/** The view under root that shows the text, or null. */
	protected static TextView textView(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The row (the text's parent) of the screen that shows the text. */
	protected static View row(FragmentActivity activity, String text) {
		return (View) textView(activity.getWindow().getDecorView(), text).getParent();
	}

	/** The shown modal of the type, waiting for it to appear. */
	@SuppressWarnings("unchecked")
	protected static <T extends BaseModal> T modal(final FragmentActivity activity, final Class<T> type) throws Exception {
		final Object[] found = new Object[1];
		waitFor(() -> {
			List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
			for (Fragment f : shown == null ? new ArrayList<Fragment>() : shown) {
				if (type.isInstance(f) && f.isAdded() && ((BaseModal) f).getDialog() != null) {
					found[0] = f;
				}
			}
			return found[0] != null;
		});
		settle(300);
		return (T) found[0];
	}

	protected static void confirm(BaseModal modal) {
		ViewGroup buttons = (ViewGroup) modal.getDialog().findViewById(R.id.modal_buttons);
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
	}

	protected static boolean isMarked(CNEditText field) {
		return field.getCurrentTextColor() == field.getErrorTextModule().getErrorColor();
	}
}
