package com.garrero.compass;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.util.OnTaskCompleted;
import com.garrero.compass.view.mainscreens.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.garrero.compass.AppTestBase.settle;
import static com.garrero.compass.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the app that the job tests share: launcher, menu, cart, dialogs. */
final class JobSteps {

	/**
	 * Holds static steps only, so it is never instantiated.
	 */
	private JobSteps() {
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as Android does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		// Limiting the intent to the app's own package makes the resolution pick this app's
		// launcher and no other installed one.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity returns null when no activity matches, and the next line then fails on
		// info.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		// setup() runs create, start, resume and makes the window visible. Building with the
		// launch intent makes getIntent() return it, as on a device.
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	/** The launcher once the locations from the server show. */
	static FragmentActivity loadedHub(ActivityController<? extends Activity> controller) throws Exception {
		final FragmentActivity hub = (FragmentActivity) controller.get();
		// Waits for a name that the server's location list holds. Until that download ends the hub
		// shows no location names.
		waitFor(() -> StartApp.texts(hub.getWindow().getDecorView()).contains("Compass Downtown"));
		settle(500);
		return hub;
	}

	/** Pages the hub right with the arrows until the location of that name shows. */
	static void pageTo(FragmentActivity hub, String name) {
		ViewPager pager = (ViewPager) hub.findViewById(R.id.hub_pager);
		// The pager's current item indexes the restaurant array, so pages must follow the array's
		// order. With a name that no location has, this loop never ends.
		while (!name.equals(AppDataController.getInstance().getRestaurants()[pager.getCurrentItem()].getName())) {
			HubJobTest.page(hub).findViewById(R.id.map_details_right).performClick();
			settle(500);
		}
	}

	/** Taps START ORDER on the hub and opens the menu screen it starts, with its menus loaded. */
	static ActivityController<MenuActivity> startMenu(FragmentActivity hub) throws Exception {
		hub.findViewById(R.id.hub_start_wrapper).performClick();
		// Robolectric only records the started intent, so the menu screen is built from it by
		// hand.
		Intent intent = shadowOf(hub).getNextStartedActivity();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, intent).setup();
		waitFor(() -> AppDataController.getInstance().getMenuState() == AppDataController.MenuState.LOADED);
		settle(500);
		return menu;
	}

	/** Without screens: loads the locations, selects the one of that name and loads its menus. */
	static void selectLocation(String name) throws Exception {
		final AppDataController data = AppDataController.getInstance();
		// With a null callback, the end of the download is seen by polling for a non-empty list.
		data.downloadRestaurants(null);
		waitFor(() -> data.getRestaurants().length > 0);
		// There is no break, so the last location with that name is the one selected. If none
		// matches, the earlier selection stays and its menus load.
		for (CNRestaurant restaurant : data.getRestaurants()) {
			if (restaurant.getName().equals(name)) {
				data.setSelectedRestaurant(restaurant);
			}
		}
		data.downloadCurrentRestaurantMenus();
		waitFor(() -> data.getMenuState() == AppDataController.MenuState.LOADED);
	}

	/** The menu item of that name in the loaded menus. */
	static CNMenuItem menuItem(String name) {
		for (CNMenu menu : AppDataController.getInstance().getMenus()) {
			for (CNMenuItem item : menu.getItems()) {
				if (item.getName().equals(name)) {
					return item;
				}
			}
		}
		// Fails the test with the missing name instead of returning null.
		throw new AssertionError("no menu item " + name);
	}

	/** Puts the menu item of that name into the cart with its first size. */
	static CNShoppingCartItem addToCart(String name) {
		CNShoppingCartItem cartItem = new CNShoppingCartItem(menuItem(name));
		AppShoppingCartController.getInstance().addToCart(cartItem);
		return cartItem;
	}

	/** Taps the cart in the title bar and waits for the server's totals. */
	static void openCart(final FragmentActivity menu) throws Exception {
		menu.findViewById(R.id.right_button).performClick();
		waitFor(() -> menu.findViewById(R.id.mc_subtotal) != null);
		settle(800);
	}

	/** Runs the request and waits for its end: the failure's reason, DID_NOT_FAIL on success. */
	static FailureReason outcome(Consumer<OnTaskCompleted> request) throws Exception {
		// Slot 0 takes the result. Slot 1 is filled only in onComplete, so the wait ends after
		// onComplete and not at onSuccess or onFail. If onComplete runs before either, it copies
		// null and the wait never ends.
		final FailureReason[] reason = new FailureReason[2];
		request.accept(new OnTaskCompleted() {
			@Override public void onSuccess() { reason[0] = FailureReason.DID_NOT_FAIL; }
			@Override public void onFail(FailureReason failureReason) { reason[0] = failureReason; }
			@Override public void onComplete() { reason[1] = reason[0]; }
		});
		waitFor(() -> reason[1] != null);
		return reason[1];
	}

	/**
	 * A slow network: each of the app's request threads waits (30 s at most) until the latch is
	 * counted down, and the requests made meanwhile wait behind them.
	 */
	static CountDownLatch holdTheNetwork() throws Exception {
		// Reads the private static pool by its field name, so renaming EXECUTOR makes this throw
		// NoSuchFieldException. get(null) works because the field is static.
		Field field = GarreroConnectionController.class.getDeclaredField("EXECUTOR");
		field.setAccessible(true);
		ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(null);
		final CountDownLatch latch = new CountDownLatch(1);
		for (int i = 0; i < executor.getMaximumPoolSize(); i++) {
			executor.submit(() -> latch.await(30, TimeUnit.SECONDS));
		}
		return latch;
	}

	/** Types the text into the field key by key, as the keyboard does (a blocked field takes none). */
	static void typeKeys(TextView field, String text) {
		// getEvents returns null for characters the virtual keyboard map cannot produce, which
		// fails this loop.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
			field.dispatchKeyEvent(key);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the dialog fragment with that tag (a message's title) and returns it. */
	static DialogFragment dialog(final FragmentActivity activity, final String tag) throws Exception {
		// Dialogs are found by the tag they were shown with.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		settle(300);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static View dialogView(DialogFragment dialog) {
		// getDialog() is null until the fragment's dialog exists, so call this only after dialog()
		// has waited.
		return dialog.getDialog().getWindow().getDecorView();
	}

	/** Taps the view that shows the text (or the clickable view holding it) in the dialog. */
	static void tap(DialogFragment dialog, String text) {
		View view = find(dialogView(dialog), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		// Climbs to the nearest clickable ancestor, so tapping a label reaches the row or button
		// that handles the click.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle(500);
	}

	/** The visible text view under root that shows the text, or null. */
	static View find(View root, String text) {
		// A hidden subtree is skipped as a whole, so a view that is not visible is never returned
		// even when its text matches.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		// Searches depth first, so the first match in child order wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
