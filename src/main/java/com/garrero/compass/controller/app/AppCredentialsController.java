package com.garrero.compass.controller.app;

import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.gcm.GCMHandler;
import com.garrero.compass.model.CNJson;
import com.garrero.compass.model.CNUpdateTransport;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.ForgotPassword;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;

import org.json.JSONObject;

/**
 * Singleton holding the user and the login state: logins, logout, password reset with its field
 * errors, and user updates sent to the server.
 */
public class AppCredentialsController {

	private static AppCredentialsController instance;

	/**
	 * Every path that clears the user puts an empty CNUser here, so this is never null.
	 */
	private CNUser user = new CNUser();
	/**
	 * Field errors of the last failed login; null after a success or a failure without errors.
	 */
	private JSONObject loginErrors;
	private ForgotPassword forgotPassword;
	private JSONObject resetErrors;

	public static AppCredentialsController getInstance() {
		if (instance == null) {
			instance = new AppCredentialsController();
		}
		return instance;
	}

	private static GarreroConnectionController connection() {
		return GarreroConnectionController.getInstance();
	}

	/** Reads the user and the session kept on disk, as the app starts. */
	public void restore() {
		CNUser stored = CNUser.loadFromDisk();
		// A missing stored user falls back to an empty one, keeping getUser non-null.
		this.user = stored != null ? stored : new CNUser();
		// The session is needed next to the user for isLoggedIn.
		connection().restoreSession();
	}

	/**
	 * Asks GCM for the registration id and keeps it in the user; a logged-in user's id is sent to
	 * the server.
	 */
	public void registerPushId() {
		GCMHandler.getGCMRegistrationKey(new GCMHandler.ApplyRegId() {
			@Override
			public void onRegIdObtained(String regId) {
				// Kept also while logged out; a login replaces the user and asks for the id again.
				user.setPushId(regId);
				if (isLoggedIn()) {
					// No callback: the result of this background update reaches no screen.
					updateUser(null);
				}
			}

			@Override
			public void cancelRegistration() {
			}
		});
	}

	/** The user; never null, an empty user while logged out. */
	public CNUser getUser() {
		return this.user;
	}

	/** True when the user has a server id and a session is held. */
	public boolean isLoggedIn() {
		// Both are needed: a stored user without a session cookie, or a session without a user id,
		// counts as logged out.
		return this.user.getCnId() != null && connection().hasSession();
	}

	public void login(String email, String password, OnTaskCompleted callback) {
		login("login", CNJson.json("email", email, "password", password), callback);
	}

	public void loginWithFacebook(String facebookId, String token, OnTaskCompleted callback) {
		login("login/facebook", CNJson.json("facebook_id", facebookId, "token", token), callback);
	}

	public void loginWithGoogle(String googleId, String email, String name, OnTaskCompleted callback) {
		login("login/google", CNJson.json("google_id", googleId, "email", email,
				"name", name), callback);
	}

	/** The server's message for the field of the last login, or null. */
	public String getLoginError(String field) {
		// The null fallback makes a field the server did not flag return null.
		return this.loginErrors == null ? null : this.loginErrors.optString(field, null);
	}

	/** Replaces the user with the server's, keeps it on disk and sends the push id. */
	private void login(String path, JSONObject json, OnTaskCompleted callback) {
		// Cleared first so errors of an earlier attempt are not shown for this one.
		this.loginErrors = null;
		connection().send("POST", path, json, new ServerTask(callback) {
			@Override
			public void onSuccess() {
				// The server's user replaces the local one and drops its push id; registerPushId
				// then asks again and, with the session cookie already stored by the reader, sends
				// it.
				user = new CNUser(this.body.optJSONObject("user"));
				user.saveToDisk();
				registerPushId();
				super.onSuccess();
			}

			@Override
			public void onFail(FailureReason failureReason) {
				// body stays null after a network failure or an answer that is not JSON.
				loginErrors = this.body == null ? null : this.body.optJSONObject("errors");
				super.onFail(failureReason);
			}
		});
	}

	/** Logs out on the server and clears the user. */
	public void logout() {
		// The request takes the cookie value as it is sent, so clearing the session right after
		// does not strip it; the answer is not awaited.
		connection().logout();
		reset();
	}

	/** Clears the user and the session locally, e.g. after the session expired. */
	public void reset() {
		connection().forgetSession();
		CNUser.clearDisk();
		this.user = new CNUser();
		// Past orders belong to the user who just left.
		AppDataController.getInstance().forgetOrders();
	}

	/** The user's e-mail. */
	public String getUsername() {
		return this.user.getEmail();
	}

	public String getFacebookId() {
		return this.user.getCredentials().getFacebookId();
	}

	/** True when the user has a selected or at least one stored address. */
	public boolean hasDeliveryAddress() {
		return this.user.getPreferredAddress() != null;
	}

	/** Sends the user's opt-out and push id to the server and keeps the user on disk. */
	public void updateUser(OnTaskCompleted callback) {
		connection().updateCNIdData(new CNUpdateTransport(this.user, this.user), new ServerTask(callback) {
			@Override
			public void onSuccess() {
				// Saved only once the server accepted the update.
				user.saveToDisk();
				super.onSuccess();
			}
		});
	}

	/** Asks the server to send a reset code to the e-mail. */
	public void forgotPassword(String email, OnTaskCompleted callback) {
		connection().send("POST", "password/forgot", CNJson.json("email", email), new ServerTask(callback));
	}

	public void prepareForResetPassword(ForgotPassword forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	/** Sends the prepared reset; its field errors are kept for the getters below. */
	public void resetPassword(OnTaskCompleted callback) {
		this.resetErrors = null;
		// Needs prepareForResetPassword first; forgotPassword is read here.
		connection().send("POST", "password/reset", CNJson.json(
				"email", this.forgotPassword.getEmail(),
				"code", this.forgotPassword.getPasswordCode(),
				"password", this.forgotPassword.getNewPassword(),
				"password_confirmation", this.forgotPassword.getConfirmPassword()), new ServerTask(callback) {
			@Override
			public void onFail(FailureReason failureReason) {
				resetErrors = this.body == null ? null : this.body.optJSONObject("errors");
				super.onFail(failureReason);
			}
		});
	}

	public void releaseForgotPassword() {
		this.forgotPassword = null;
	}

	public boolean hasVerifyError() {
		return getVerifyError() != null;
	}

	/** The server's message on the reset code, or null. */
	public String getVerifyError() {
		return this.resetErrors == null ? null : this.resetErrors.optString("code", null);
	}

	public boolean hasPasswordError() {
		return getPasswordError() != null;
	}

	/** The server's message on the new password (or its confirmation), or null. */
	public String getPasswordError() {
		if (this.resetErrors == null) {
			return null;
		}
		// A password message wins; only when there is none is password_confirmation read.
		return this.resetErrors.optString("password",
				this.resetErrors.optString("password_confirmation", null));
	}
}
