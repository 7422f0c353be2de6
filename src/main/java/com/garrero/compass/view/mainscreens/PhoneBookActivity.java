package com.garrero.compass.view.mainscreens;

/**
 * The user's phone numbers: add and select.
 */
public class PhoneBookActivity extends BaseActivity {

	@Override
	public String getScreenName() {
		return "phone_book_screen";
	}
}
