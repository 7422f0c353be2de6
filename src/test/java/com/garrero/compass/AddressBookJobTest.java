/*
 * Exercises the address book against the ordering server: adding an address through the
 * autocomplete screen and the address modal, mending a ZIP the server marked, deleting an address,
 * and picking one to leave with. The search helper plays the screen hand-off by hand. It captures
 * the for-result intent, runs the search activity until it ends, and hands its result code and
 * intent back to the book before resuming it. Each step is checked both on the list and in the
 * server's JSON for the user.
 */
package com.garrero.compass;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.garrero.compass.model.CNUser;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.AddressAutocompleteActivity;
import com.garrero.compass.view.mainscreens.AddressBookActivity;
import com.garrero.compass.view.modal.AddressModal;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book. */
public class AddressBookJobTest extends AccountJobTestBase {

	/** Taps the add row, searches the address and returns the modal that shows it. */
	private static AddressModal search(ActivityController<AddressBookActivity> controller, ListView list, String address) throws Exception {
		AddressBookActivity book = controller.get();
		// Position 0 is the add row, and tapping it starts the autocomplete screen for a result.
		list.performItemClick(null, 0, 0);
		// The book stays paused while the search screen is in front, as on a device. It is resumed
		// only after the result is delivered.
		controller.pause();
		ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
		ActivityController<AddressAutocompleteActivity> searchController = Robolectric.buildActivity(AddressAutocompleteActivity.class, started.intent).setup();
		AddressAutocompleteActivity search = searchController.get();
		EditText input = (EditText) search.findViewById(R.id.place_autocomplete_search_input);
		input.setText(address);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search screen goes at once, before its field would have taken the focus.
		searchController.pause().stop().destroy();
		// Runs the main looper for 600 ms of clock so work posted while the search screen closes
		// has run before the result arrives.
		settle(600);
		// Copies the search screen's result code and intent into the book, as the framework would
		// on return.
		shadowOf(book).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		controller.resume();
		return modal(book, AddressModal.class);
	}

	private static JSONArray addresses() throws Exception {
		return server.userJson(EMAIL).getJSONArray("addresses");
	}

	@Test
	public void addMarkSelectAndDeleteAddresses() throws Exception {
		loginAsDiner();
		ActivityController<AddressBookActivity> controller = Robolectric.buildActivity(AddressBookActivity.class).setup();
		AddressBookActivity book = controller.get();
		final ListView list = (ListView) book.findViewById(R.id.ab_list);
		// One seeded address plus the add row makes 2 rows. After one address is saved this
		// becomes 2 + 1 = 3.
		assertEquals(2, list.getAdapter().getCount());

		// The ZIP has four digits, so saving it gets the ZIP field marked.
		AddressModal bad = search(controller, list, "9 Elm Street, Springfield, IL 6270, USA");
		confirm(bad);
		final CNEditText zip = (CNEditText) bad.getDialog().findViewById(R.id.ma_zip);
		waitFor(() -> isMarked(zip));
		// The marked ZIP is mended in the modal: a tap at its end, one more digit.
		zip.setSelection(zip.length());
		JobSteps.typeKeys(zip, "4");
		confirm(bad);
		// The address counts only once it is on the server (2 entries) and in the list (3 rows).
		waitFor(() -> addresses().length() == 2 && list.getAdapter().getCount() == 3);
		assertEquals("62704", creds().getUser().getSelectedAddress().getZip());

		// A long press on the row at position 2 opens the address modal, and confirming it deletes
		// that address. The count then drops back to 1 on the server and 2 rows in the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		confirm(modal(book, AddressModal.class));
		waitFor(() -> addresses().length() == 1 && list.getAdapter().getCount() == 2);

		// Tapping the remaining address selects it and finishes the book. The selection must also
		// be stored on disk, where its id matches the one address left on the server.
		list.performItemClick(null, 1, 1);
		assertTrue(book.isFinishing());
		CNUser stored = CNUser.loadFromDisk();
		assertEquals(addresses().getJSONObject(0).getInt("id"), stored.getSelectedAddress().getCnID());
	}
}
