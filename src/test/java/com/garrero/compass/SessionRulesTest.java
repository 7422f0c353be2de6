/*
 * Checks how a login survives and ends. After a login, the credential and connection singletons
 * are dropped and restored from disk, and an authenticated download must still succeed. Two tests
 * make the server expire sessions before a request. They check that the time-out message ends the
 * login and clears the stored user, and that it closes the screen or the open cart.
 */
package com.garrero.compass;

import android.view.View;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.view.extension.CNEditText;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.mainscreens.PhoneBookActivity;
import com.garrero.compass.view.modal.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login's life: kept on disk across restarts, ended by the server's expired-session answer. */
public class SessionRulesTest extends AccountJobTestBase {

	@Test
	public void aLoginLastsAcrossRestarts() throws Exception {
		loginAsDiner();
		// Dropping both singletons means the restored login can come only from what was saved on
		// disk, not from memory.
		forget(AppCredentialsController.class, GarreroConnectionController.class);
		AppCredentialsController.getInstance().restore();
		assertTrue(creds().isLoggedIn());
		assertEquals("Dana Diner", creds().getUser().getCredentials().getName());
		assertEquals(FailureReason.DID_NOT_FAIL,
				JobSteps.outcome(callback -> AppDataController.getInstance().downloadOrderHistory(callback)));
	}

	@Test
	public void anExpiredSessionEndsTheLoginWhenAPhoneIsAdded() throws Exception {
		loginAsDiner();
		PhoneBookActivity book = Robolectric.buildActivity(PhoneBookActivity.class).setup().get();
		// Sessions expire after the screen is up, so only the add request meets the expired
		// session.
		server.expireSessions();
		((CNEditText) book.findViewById(R.id.pb_phone)).setText("2175550199");
		book.findViewById(R.id.pb_add_wrapper).performClick();
		MessageDialog message = (MessageDialog) JobSteps.dialog(book, book.getString(R.string.modal_session_time_out));
		assertFalse(creds().isLoggedIn());
		// The stored user is already gone while the message shows, before the user confirms it.
		assertNull(CNUser.loadFromDisk());
		message.onConfirm();
		settle(300);
		assertTrue(book.isFinishing());
	}

	@Test
	public void anExpiredSessionClosesTheOpenCart() throws Exception {
		loginAsDiner();
		MenuActivity menu = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch())).get();
		JobSteps.addToCart("Onion Rings");
		JobSteps.openCart(menu);
		server.expireSessions();
		// find gives the item's name view. The row that holds its plus button is two parents up.
		View rings = JobSteps.find(menu.findViewById(R.id.menu_cart_items), "Onion Rings");
		((View) rings.getParent().getParent()).findViewById(R.id.mc_item_plus).performClick();
		JobSteps.dialog(menu, menu.getString(R.string.modal_session_time_out));
		// The cart closes and the login ends after the message, so both are checked only after a
		// settle.
		settle(1000);
		assertFalse(menu.isCartOpen() || creds().isLoggedIn());
	}
}
