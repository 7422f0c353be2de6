package com.garrero.compass;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.model.CNShoppingCartItem;
import com.garrero.compass.view.mainscreens.MenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.garrero.compass.AppTestBase.settle;
import static com.garrero.compass.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the app that the job tests share: launcher, menu, cart, dialogs. */
final class JobSteps {

	private JobSteps() {
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as Android does. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		return Robolectric.buildActivity(launcher, launch).setup();
	}

	/** The launcher once the locations from the server show. */
	static FragmentActivity loadedHub(ActivityController<? extends Activity> controller) throws Exception {
		final FragmentActivity hub = (FragmentActivity) controller.get();
		waitFor(() -> StartApp.texts(hub.getWindow().getDecorView()).contains("Compass Downtown"));
		settle(500);
		return hub;
	}

	/** Taps START ORDER on the hub and opens the menu screen it starts, with its menus loaded. */
	static ActivityController<MenuActivity> startMenu(FragmentActivity hub) throws Exception {
		hub.findViewById(R.id.hub_start_wrapper).performClick();
		Intent intent = shadowOf(hub).getNextStartedActivity();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, intent).setup();
		waitFor(() -> AppDataController.getInstance().getMenuState() == AppDataController.MenuState.LOADED);
		settle(500);
		return menu;
	}

	/** Puts the menu item of that name into the cart with its first size. */
	static CNShoppingCartItem addToCart(String name) {
		for (CNMenu menu : AppDataController.getInstance().getMenus()) {
			for (CNMenuItem item : menu.getItems()) {
				if (item.getName().equals(name)) {
					CNShoppingCartItem cartItem = new CNShoppingCartItem(item);
					AppShoppingCartController.getInstance().addToCart(cartItem);
					return cartItem;
				}
			}
		}
		throw new AssertionError("no menu item " + name);
	}

	/** Taps the cart in the title bar and waits for the server's totals. */
	static void openCart(final FragmentActivity menu) throws Exception {
		menu.findViewById(R.id.right_button).performClick();
		waitFor(() -> menu.findViewById(R.id.mc_subtotal) != null);
		settle(800);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the dialog fragment with that tag (a message's title) and returns it. */
	static DialogFragment dialog(final FragmentActivity activity, final String tag) throws Exception {
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		settle(300);
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static View dialogView(DialogFragment dialog) {
		return dialog.getDialog().getWindow().getDecorView();
	}

	/** Taps the view that shows the text (or the clickable view holding it) in the dialog. */
	static void tap(DialogFragment dialog, String text) {
		View view = find(dialogView(dialog), text);
		if (view == null) {
			throw new AssertionError("no view shows " + text);
		}
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle(500);
	}

	/** The visible text view under root that shows the text, or null. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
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
