/*
 * Walks the sidebar through one session of the hub and the menu. The listed entries are read from
 * the title views under the sidebar's options container, and an entry is tapped by looking up its
 * title's position in that list. The entries depend on state: an order in the cart adds Cancel
 * Order and a cart entry, and a login swaps Log In for Log Out. So the test pauses and resumes an
 * activity before each check. Started activities come from Robolectric's record of started
 * intents, and each read consumes the next one.
 */
package com.garrero.compass;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.mainscreens.AccountSettingsActivity;
import com.garrero.compass.view.mainscreens.LoginActivity;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.module.SideBarMenuBuilder;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sidebar of the hub and of the menu. */
public class SidebarJobTest extends AccountJobTestBase {

	/** The titles of the sidebar's entries. */
	private static List<String> entries(Activity activity) {
		ViewGroup options = (ViewGroup) activity.findViewById(R.id.sb_options);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < options.getChildCount(); i++) {
			titles.add(((TextView) options.getChildAt(i).findViewById(R.id.sb_option_title)).getText().toString());
		}
		return titles;
	}

	/** Opens the sidebar from the title bar's menu icon and taps the entry with that title. */
	private static void tap(Activity activity, int title) {
		activity.findViewById(R.id.left_button).performClick();
		settle(400);
		ViewGroup options = (ViewGroup) activity.findViewById(R.id.sb_options);
		// The title order must match the child order. A title that is not listed gives -1,
		// getChildAt(-1) gives null, and the click then throws.
		options.getChildAt(entries(activity).indexOf(activity.getString(title))).performClick();
		settle(300);
	}

	private static String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Gives null when nothing has been started since the last read.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void entriesOfTheHubAndTheMenu() throws Exception {
		ActivityController<? extends Activity> hubController = JobSteps.launch();
		FragmentActivity hub = JobSteps.loadedHub(hubController);
		assertEquals(Arrays.asList("Settings", "Log In"), entries(hub));

		// An order under way: the menu's sidebar opens the cart.
		ActivityController<MenuActivity> menuController = JobSteps.startMenu(hub);
		MenuActivity menu = menuController.get();
		JobSteps.addToCart("Onion Rings");
		// The entries are checked only after a pause and resume, which the test uses to have the
		// sidebar reflect the new cart item.
		menuController.pause().resume();
		assertEquals(Arrays.asList("Cancel Order", "Current Order", "Settings", "Log In"), entries(menu));
		tap(menu, R.string.sidebar_currentOrder);
		// The cart entry opens the cart within the menu, and the wait ends once the cart's
		// subtotal view exists.
		waitFor(() -> menu.findViewById(R.id.mc_subtotal) != null);

		// Back on the hub: back to order starts the menu with its cart; the lock stops a second tap.
		hubController.pause().resume();
		assertEquals(Arrays.asList("Cancel Order", "Back to Order", "Settings", "Log In"), entries(hub));
		tap(hub, R.string.sidebar_backToOrder);
		Intent back = shadowOf(hub).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), back.getComponent().getClassName());
		// The extra tells the menu to open with its cart shown.
		assertTrue(back.getBooleanExtra(SideBarMenuBuilder.SHOW_CART, false));
		// A second tap right after Back to Order starts nothing, because the first tap's lock is
		// still held.
		tap(hub, R.string.sidebar_settings);
		assertNull(started(hub));

		// After a pause and resume, two quick taps on Settings start the settings screen only
		// once; the second read finds nothing.
		hubController.pause().resume();
		tap(hub, R.string.sidebar_settings);
		tap(hub, R.string.sidebar_settings);
		assertEquals(AccountSettingsActivity.class.getName(), started(hub));
		assertNull(started(hub));

		// Cancel order, confirmed: the cart empties and its entries go.
		hubController.pause().resume();
		tap(hub, R.string.sidebar_cancel);
		// Cancelling needs the Yes in the confirmation message before the cart empties.
		JobSteps.tap(JobSteps.dialog(hub, hub.getString(R.string.modal_cancel_order_title)), hub.getString(R.string.modal_yes));
		assertTrue(AppShoppingCartController.getInstance().isEmpty());
		assertEquals(Arrays.asList("Settings", "Log In"), entries(hub));

		tap(hub, R.string.sidebar_login);
		assertEquals(LoginActivity.class.getName(), started(hub));

		// Logged in, the entry logs out after its question.
		loginAsDiner();
		// The resume makes the hub list Log Out now that a diner is logged in.
		hubController.pause().resume();
		assertEquals(Arrays.asList("Settings", "Log Out"), entries(hub));
		tap(hub, R.string.sidebar_logout);
		// Logging out also asks first, and after Yes it leads to the login screen.
		JobSteps.tap(JobSteps.dialog(hub, hub.getString(R.string.as_logout_title)), hub.getString(R.string.modal_yes));
		assertFalse(creds().isLoggedIn());
		assertEquals(LoginActivity.class.getName(), started(hub));
	}
}
