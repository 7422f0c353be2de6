/*
 * Adds a phone number on the phone book screen as the seed user. A short number is marked invalid;
 * a ten-digit one is saved on the server and listed formatted as (217) 555-0199. Tapping that row
 * selects it and closes the screen.
 */
package com.garrero.compass;

import com.garrero.compass.model.CNUser;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.PhoneBookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The phone book. */
public class PhoneBookJobTest extends AccountJobTestBase {

	@Test
	public void addAPhoneAndSelectIt() throws Exception {
		loginAsDiner();
		final PhoneBookActivity book = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
		final CNEditText field = (CNEditText) book.findViewById(R.id.pb_phone);

		field.setText("555-01");
		book.findViewById(R.id.pb_add_wrapper).performClick();
		waitFor(() -> isMarked(field));

		field.setText("2175550199");
		book.findViewById(R.id.pb_add_wrapper).performClick();
		waitFor(() -> server.userJson(EMAIL).getJSONArray("phones").length() == 2
				&& shown(book, "(217) 555-0199") != null);

		row(book, "(217) 555-0199").performClick();
		assertTrue(book.isFinishing());
		// The selection is written to the user saved on disk as the bare digits, though the list
		// shows them formatted.
		assertEquals("2175550199", CNUser.loadFromDisk().getSelectedPhone().getPhoneNumber());
	}
}
