package com.garrero.compass.view.mainscreens;

/**
 * Login screen: e-mail and password, Facebook, Google, and the way to reset a password.
 */
public class LoginActivity extends BaseActivity {

	@Override
	public String getScreenName() {
		return "login_screen";
	}
}
