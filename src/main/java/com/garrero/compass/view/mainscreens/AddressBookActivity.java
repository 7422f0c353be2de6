package com.garrero.compass.view.mainscreens;

/**
 * The user's delivery addresses: add, select and delete.
 */
public class AddressBookActivity extends BaseActivity {

	@Override
	public String getScreenName() {
		return "address_book_screen";
	}
}
