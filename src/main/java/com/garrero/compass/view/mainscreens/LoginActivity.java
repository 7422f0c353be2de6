/*
 * Signs the user in by e-mail and password, by Facebook, or by Google when the GOOGLE_PLUS setting
 * is on, each route handing appCreds a new LoginTask. Building a LoginTask shows a loading dialog
 * at once, and only its onComplete dismisses it. onSuccess finishes the screen; onFail marks
 * server field errors on the e-mail or password field, or shows a network or generic message.
 * Field, button and text sizes are set in onLayoutReady as LayoutModule ratios.
 */
package com.garrero.compass.view.mainscreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garrero.compass.R;
import com.garrero.compass.config.ConfigKeys;
import com.garrero.compass.config.CustomSVG;
import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.view.customdraw.SvgView;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.extension.ErrorTextExtension;
import com.garrero.compass.view.modal.GenericNetworkFailMessage;
import com.garrero.compass.view.modal.GenericOopsMessage;
import com.garrero.compass.view.modal.LoadingDialog;
import com.garrero.compass.view.module.LayoutModule;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

/**
 * Login screen: e-mail and password, Facebook, Google, and the way to reset a password.
 * A successful login closes the screen, so the screen that sent the user here goes on.
 */
public class LoginActivity extends BaseSettingsActivity implements GoogleApiClient.ConnectionCallbacks {

	private static final float FIELD_HEIGHT = 0.091240875f;
	private static final float FIELD_TEXT_SIZE = 0.03649635f;
	private static final float BUTTON_HEIGHT = 0.10036496f;
	private static final float BUTTON_TEXT_SIZE = 0.03649635f;
	private static final float LINK_TEXT_SIZE = 0.027372263f;
	private static final float ELE_BOT = 0.018248174f;
	private static final float ICON_TEXT = 0.04f;
	private static final float ICON_PAD = 0.03f;

	private CNEditText email;
	private CNEditText password;
	/**
	 * Null unless the GOOGLE_PLUS setting is on; in that case the Google button stays visible,
	 * onGoogleLogin connects this client and onConnected reads the user from it.
	 */
	private GoogleApiClient googleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseContent.removeAllViews();
		getLayoutInflater().inflate(R.layout.login_activity, baseContent);
		title.setText(R.string.lg_title);

		email = (CNEditText) findViewById(R.id.login_email);
		((ErrorTextExtension) findViewById(R.id.login_email_icon)).getErrorTextModule().linkToOtherField(email);
		password = (CNEditText) findViewById(R.id.login_password);
		((ErrorTextExtension) findViewById(R.id.login_password_icon)).getErrorTextModule().linkToOtherField(password);
		((SvgView) findViewById(R.id.login_facebook_icon)).setSvg(CustomSVG.FB_ICON);

		// A Facebook success passes the Facebook user id and access token to appCreds; a cancel
		// does nothing, and an error shows the generic message.
		LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
				appCreds.loginWithFacebook(result.getAccessToken().getUserId(), result.getAccessToken().getToken(),
						new LoginTask());
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
				new GenericOopsMessage().showError(LoginActivity.this);
			}
		});

		if (GarreRoApplication.checkSetting(ConfigKeys.GOOGLE_PLUS)) {
			googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addApi(Plus.API).build();
			// A caller can set FORCE_GOOGLE_LOGIN to start the Google login at once; onGoogleLogin
			// gets a null view, which it never reads.
			if (getIntent().getBooleanExtra(BaseMenuActivity.FORCE_GOOGLE_LOGIN, false)) {
				onGoogleLogin(null);
			}
		} else {
			findViewById(R.id.login_google).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLayoutReady() {
		super.onLayoutReady();
		LayoutModule m = getLayoutModule();
		m.layoutPaddingWidth(baseContent, 0.0625f);
		m.layoutHeight(R.id.login_email_wrapper, FIELD_HEIGHT);
		m.layoutHeight(R.id.login_password_wrapper, FIELD_HEIGHT);
		m.layoutMarginBottom(R.id.login_email_wrapper, ELE_BOT);
		m.layoutMarginBottom(R.id.login_password_wrapper, ELE_BOT);
		m.layoutTextSize(R.id.login_email, FIELD_TEXT_SIZE);
		m.layoutTextSize(R.id.login_password, FIELD_TEXT_SIZE);
		m.layoutTextSize(R.id.login_email_icon, ICON_TEXT);
		m.layoutTextSize(R.id.login_password_icon, ICON_TEXT);
		m.layoutPaddingWidth(R.id.login_email_icon, ICON_PAD);
		m.layoutPaddingWidth(R.id.login_password_icon, ICON_PAD);
		m.layoutHeight(R.id.login_wrapper, BUTTON_HEIGHT);
		m.layoutHeight(R.id.login_facebook, BUTTON_HEIGHT);
		m.layoutHeight(R.id.login_google, BUTTON_HEIGHT);
		m.layoutTextSize(R.id.login_button, BUTTON_TEXT_SIZE);
		m.layoutTextSize(R.id.login_facebook_text, BUTTON_TEXT_SIZE);
		m.layoutTextSize(R.id.login_google_text, BUTTON_TEXT_SIZE);
		m.layoutTracking(R.id.login_button, 0.0078125f);
		m.layoutTextSize(R.id.login_forgot, LINK_TEXT_SIZE);
	}

	/**
	 * Logs in with the e-mail and password; empty fields are marked and nothing is sent.
	 */
	public void onLogin(View view) {
		// Both fields are checked before deciding, so when both are empty both errors show
		// together; only length is tested, so a field holding just spaces counts as filled.
		boolean isEmpty = false;
		if (email.getText().length() == 0) {
			email.showError();
			isEmpty = true;
		}
		if (password.getText().length() == 0) {
			password.showError();
			isEmpty = true;
		}
		if (!isEmpty) {
			// The LoginTask is made only after the check because its constructor shows the loading
			// dialog.
			appCreds.login(email.getText().toString(), password.getText().toString(), new LoginTask());
		}
	}

	public void onForgotPassword(View view) {
		// The lock stops double taps from opening two reset screens until the next onResume.
		if (!isLocked()) {
			lockUp();
			startActivity(new Intent(getApplicationContext(), ResetPasswordActivity.class));
		}
	}

	public void onFacebookLogin(View view) {
		// Requests the public profile and e-mail read permissions; the result comes back through
		// the callback registered in onCreate.
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}

	public void onGoogleLogin(View view) {
		googleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Runs once the Google client connects; the person id, account name and display name go to
		// appCreds with a new LoginTask.
		Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
		appCreds.loginWithGoogle(person.getId(), Plus.AccountApi.getAccountName(googleApiClient),
				person.getDisplayName(), new LoginTask());
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public String getScreenName() {
		return "login_screen";
	}

	/**
	 * Runs a login under a loading dialog: success closes the screen; the server's field errors
	 * mark the field they name.
	 */
	private class LoginTask implements OnTaskCompleted {

		/**
		 * One dialog per task, so each login attempt shows its own and dismisses it in onComplete.
		 */
		private final LoadingDialog dialog = new LoadingDialog();

		LoginTask() {
			dialog.show(getSupportFragmentManager(), "LOGIN");
		}

		@Override
		public void onSuccess() {
			finish();
		}

		@Override
		public void onFail(FailureReason reason) {
			// Errors are looked up by field name; inline marks are used only for a server
			// validation failure that names at least one field, so a validation failure naming
			// neither field falls through to the generic message.
			String emailError = appCreds.getLoginError("email");
			String passwordError = appCreds.getLoginError("password");
			if (reason == FailureReason.SERVER_SIDE_VALIDATION_ERROR && (emailError != null || passwordError != null)) {
				if (emailError != null) {
					email.showErrorMessage(emailError);
				}
				if (passwordError != null) {
					password.showErrorMessage(passwordError);
				}
			} else if (reason == FailureReason.NETWORK_CONNECTION_FAILED) {
				new GenericNetworkFailMessage().showError(LoginActivity.this);
			} else {
				new GenericOopsMessage().showError(LoginActivity.this);
			}
		}

		@Override
		public void onComplete() {
			dialog.dismiss();
		}
	}
}
