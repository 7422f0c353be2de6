package com.garrero.compass.controller.app;

import com.garrero.compass.model.CNUser;
import com.garrero.compass.model.ForgotPassword;
import com.garrero.compass.util.OnTaskCompleted;

/**
 * Singleton holding the user and the login state: logout, password reset with its field errors,
 * and user updates sent to the server.
 */
public class AppCredentialsController {

	private static AppCredentialsController instance;

	public static AppCredentialsController getInstance() {
		if (instance == null) {
			instance = new AppCredentialsController();
		}
		return instance;
	}

	/** The user; never null, an empty user while logged out. */
	public CNUser getUser() {
		return null; // TODO skeleton
	}

	public boolean isLoggedIn() {
		return false; // TODO skeleton
	}

	public String getUsername() {
		return null; // TODO skeleton
	}

	public String getFacebookId() {
		return null; // TODO skeleton
	}

	public boolean hasDeliveryAddress() {
		return false; // TODO skeleton
	}

	/** Sends the user's changed settings to the server. */
	public void updateUser(OnTaskCompleted callback) {
		// TODO skeleton
	}

	/** Logs out on the server and clears the user. */
	public void logout() {
		// TODO skeleton
	}

	/** Clears the user locally, e.g. after the session expired. */
	public void reset() {
		// TODO skeleton
	}

	/** Asks the server to send a reset code to the e-mail. */
	public void forgotPassword(String email, OnTaskCompleted callback) {
		// TODO skeleton
	}

	public void prepareForResetPassword(ForgotPassword forgotPassword) {
		// TODO skeleton
	}

	public void resetPassword(OnTaskCompleted callback) {
		// TODO skeleton
	}

	public void releaseForgotPassword() {
		// TODO skeleton
	}

	public boolean hasVerifyError() {
		return false; // TODO skeleton
	}

	public String getVerifyError() {
		return null; // TODO skeleton
	}

	public boolean hasPasswordError() {
		return false; // TODO skeleton
	}

	public String getPasswordError() {
		return null; // TODO skeleton
	}
}
