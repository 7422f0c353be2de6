/*
 * Drives the password-reset screen end to end against the test server. It opens the screen from
 * the login link, then checks each refusal the screen shows: no email, an unknown user, mismatched
 * passwords and a wrong code. It ends with a successful reset. The helpers fill the three reset
 * fields and tap a button, then wait for the titled message and dismiss it, so each step starts
 * with no message open.
 */
package com.garrero.compass;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.mainscreens.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a password, from the login screen's link. */
public class ResetPasswordJobTest extends AccountJobTestBase {

	private ResetPasswordActivity reset;

	private CNEditText field(int id) {
		return (CNEditText) reset.findViewById(id);
	}

	/** Taps the button and confirms the message that follows; answers the message's text. */
	private String tapAndConfirm(int button) throws Exception {
		reset.findViewById(button).performClick();
		DialogFragment message = JobSteps.dialog(reset, reset.getString(R.string.modal_fp_title));
		// The text is read before the OK tap, which dismisses the message.
		String text = ((TextView) message.getDialog().findViewById(10)).getText().toString();
		JobSteps.tap(message, reset.getString(R.string.modal_ok));
		return text;
	}

	private void submit(String code, String password1, String password2) {
		field(R.id.reset_key).setText(code);
		field(R.id.reset_password1).setText(password1);
		field(R.id.reset_password2).setText(password2);
	}

	@Test
	public void sendTheCodeThenResetWithIt() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forgot).performClick();
		// The reset screen is built from the intent that the login link started, so it gets
		// whatever extras the login screen passed.
		reset = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		assertEquals(reset.getString(R.string.modal_fp_no_email_message), tapAndConfirm(R.id.reset_send_wrapper));
		field(R.id.reset_email).setText("nobody@example.com");
		assertEquals(reset.getString(R.string.modal_fp_no_user), tapAndConfirm(R.id.reset_send_wrapper));
		assertTrue(isMarked(field(R.id.reset_email)));
		field(R.id.reset_email).setText(EMAIL);
		tapAndConfirm(R.id.reset_send_wrapper);
		// The server records the code it sent, and the later submits reuse it.
		String code = server.resetCodeFor(EMAIL);

		submit(code, "newpass123", "newpass124");
		assertEquals(reset.getString(R.string.modal_fp_pass_no_match), tapAndConfirm(R.id.reset_wrapper));
		assertTrue(isMarked(field(R.id.reset_password1)) && isMarked(field(R.id.reset_password2)));

		// A wrong code is any six digits other than the real one: 111111 when the real code is
		// 000000, otherwise 000000.
		submit(code.equals("000000") ? "111111" : "000000", "newpass123", "newpass123");
		assertEquals("That code is not valid.", tapAndConfirm(R.id.reset_wrapper));
		assertTrue(isMarked(field(R.id.reset_key)));

		submit(code, "newpass123", "newpass123");
		assertEquals(reset.getString(R.string.modal_fp_reset_success), tapAndConfirm(R.id.reset_wrapper));
		assertTrue(reset.isFinishing());
		// The old password must now fail. waitFor polls until the login leaves a password error,
		// and then the new password must log in.
		creds().login(EMAIL, "compass123", null);
		waitFor(() -> creds().getLoginError("password") != null);
		creds().login(EMAIL, "newpass123", null);
		waitFor(() -> creds().isLoggedIn());
	}
}
