/*
 * Drives the account settings screen against the ordering server, which AppTestBase reseeds before
 * every test along with fresh controller singletons. The first test logs in and loads order
 * history. It then checks that the switch's new value reaches the user stored on disk, that each
 * row's badge shows the seeded counts, and that a logout hides the order badge. The second test
 * starts logged out and follows a login-gated row through the login screen and back. It then
 * checks that the link rows start intents carrying the URLs from string resources.
 */
package com.garrero.compass;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.model.CNUser;
import com.garrero.compass.view.customdraw.AmountView;
import com.garrero.compass.view.mainscreens.AccountSettingsActivity;
import com.garrero.compass.view.mainscreens.AddressBookActivity;
import com.garrero.compass.view.mainscreens.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Account settings. */
public class AccountSettingsJobTest extends AccountJobTestBase {

	/** The count an item's badge draws. */
	private static String amount(AccountSettingsActivity settings, String item) {
		// Finds the row by its title through row, then reads its badge. The cast throws if the
		// view under as_item_amount is not an AmountView.
		return ((AmountView) row(settings, item).findViewById(R.id.as_item_amount)).getText();
	}

	@Test
	public void notificationsSwitchIsKeptOnDiskAndTheCountsShow() throws Exception {
		loginAsDiner();
		// The download runs in the background. The waitFor on the next line keeps running the main
		// looper until the orders arrive, so the screen built afterwards has them for its badge.
		AppDataController.getInstance().downloadOrderHistory(null);
		waitFor(() -> AppDataController.getInstance().getOrders() != null);
		ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
		AccountSettingsActivity settings = controller.get();

		// The old value is read from the in-memory user and the new one from CNUser.loadFromDisk.
		// So the assertion only passes if the click wrote the flag to disk, not just to memory.
		boolean before = creds().getUser().getNotificationsOn();
		settings.findViewById(R.id.as_switch).performClick();
		assertNotEquals(before, CNUser.loadFromDisk().getNotificationsOn());

		// Seed data for the diner: no orders yet, and one saved address, phone entry and card.
		assertEquals("0", amount(settings, "Order History"));
		assertEquals("1", amount(settings, "Address Book"));
		assertEquals("1", amount(settings, "Phone Book"));
		assertEquals("1", amount(settings, "Payment Methods"));

		// After a logout the previous user's order count is no longer shown.
		creds().logout();
		// The pause and resume cycle lets the screen redraw its rows for the logged-out state. The
		// badge is then expected to be hidden outright (GONE) rather than showing "0".
		controller.pause().resume();
		assertEquals(View.GONE, row(settings, "Order History").findViewById(R.id.as_item_amount).getVisibility());
	}

	@Test
	public void aLoginGatedItemOpensAfterLoginAndLinksOpenTheirUrls() throws Exception {
		ActivityController<AccountSettingsActivity> controller = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
		AccountSettingsActivity settings = controller.get();

		row(settings, "Address Book").performClick();
		// With no user logged in, the Address Book row starts LoginActivity instead of its own
		// screen.
		Intent toLogin = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		final LoginActivity login = logInOnScreen(toLogin, EMAIL, "compass123");
		// The login screen finishes itself once the server accepts the credentials. waitFor keeps
		// the looper running until then.
		waitFor(login::isFinishing);
		// The address book is only opened once the settings screen resumes after the login. That
		// is why the started intent is read after this resume.
		controller.pause().resume();
		assertEquals(AddressBookActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		controller.pause().resume();
		row(settings, "About Us").performClick();
		// Link rows start a view intent whose data is the URL string resource parsed as a Uri.
		assertEquals(Uri.parse(settings.getString(R.string.url_restaurant_website)), shadowOf(settings).getNextStartedActivity().getData());
		controller.pause().resume();
		row(settings, "Terms of Use").performClick();
		assertEquals(Uri.parse(settings.getString(R.string.url_terms)), shadowOf(settings).getNextStartedActivity().getData());
	}
}
