/*
 * Drives the login screen and the account settings screen, and checks the logged-in state that
 * creds() reports and the user saved on disk. One test logs in by email and out again from
 * settings. One marks empty and wrong fields and follows the forgot-password link. One signs in
 * with Facebook by a tap and with Google by an intent extra.
 */
package com.garrero.compass;

import android.content.Intent;
import android.view.View;

import com.garrero.compass.model.CNUser;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.AccountSettingsActivity;
import com.garrero.compass.view.mainscreens.BaseMenuActivity;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.mainscreens.ResetPasswordActivity;
import com.garrero.compass.view.modal.YesNoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in and out. */
public class LoginJobTest extends AccountJobTestBase {

	@Test
	public void emailLoginShowsTheNameInSettingsAndLogoutEndsIt() throws Exception {
		// The login answer comes back asynchronously, so the test polls isFinishing; checking
		// creds() at once would race the request.
		final LoginActivity login = logInOnScreen(null, EMAIL, "compass123");
		waitFor(login::isFinishing);
		assertTrue(creds().isLoggedIn());

		AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
		assertNotNull(shown(settings, "Dana Diner"));

		settings.findViewById(R.id.as_logout_icon).performClick();
		// Logging out takes effect only after the yes/no dialog is confirmed, and then the user is
		// gone from disk and the account options are hidden.
		confirm(modal(settings, YesNoDialog.class));
		assertFalse(creds().isLoggedIn());
		assertNull(CNUser.loadFromDisk());
		assertEquals(View.GONE, settings.findViewById(R.id.ac_options).getVisibility());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreMarked() throws Exception {
		LoginActivity login = logInOnScreen(null, "", "");
		settle(500);
		final CNEditText email = (CNEditText) login.findViewById(R.id.login_email);
		final CNEditText password = (CNEditText) login.findViewById(R.id.login_password);
		// Empty fields are marked before anything else happens: no fragment tagged LOGIN exists
		// afterwards.
		assertTrue(isMarked(email) && isMarked(password));
		assertNull(login.getSupportFragmentManager().findFragmentByTag("LOGIN"));

		email.setText(EMAIL);
		password.setText("wrong-password");
		login.findViewById(R.id.login_wrapper).performClick();
		// The wrong password is rejected asynchronously, so the test waits until the password
		// field both holds an error message and is marked; the valid email stays unmarked.
		waitFor(() -> password.getErrorTextModule().getErrorMessage() != null && isMarked(password));
		assertFalse(isMarked(email));
		assertFalse(login.isFinishing() || creds().isLoggedIn());

		login.findViewById(R.id.login_forgot).performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		// Building the reset screen from the started intent must not throw; nothing more is
		// checked there.
		Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup();
	}

	@Test
	public void facebookAndGoogleSignInThroughTheStandIns() throws Exception {
		final LoginActivity facebook = Robolectric.buildActivity(LoginActivity.class).setup().get();
		facebook.findViewById(R.id.login_facebook).performClick();
		waitFor(facebook::isFinishing);
		assertTrue(creds().isLoggedIn() && creds().getUser().getCredentials().isFacebookLogin());
		AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
		assertNotNull(shown(settings, settings.getString(R.string.as_facebook)));

		// Logging out first keeps the Facebook user from being mistaken for the Google login
		// checked next.
		creds().logout();
		// With FORCE_GOOGLE_LOGIN set, the login screen starts the Google sign-in by itself at
		// setup; no button is tapped, and the test only waits for the screen to finish.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra(BaseMenuActivity.FORCE_GOOGLE_LOGIN, true);
		final LoginActivity google = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		waitFor(google::isFinishing);
		assertTrue(creds().isLoggedIn() && creds().getUser().getCredentials().getIsGoogleLogin());
		assertEquals("Google Stand-in", creds().getUser().getCredentials().getName());
	}
}
