/*
 * Checks that once the keep-alive time has passed, resuming the menu reloads both locations and
 * menus. The helpers record the current arrays, push the shadow clock past the limit, and then
 * wait until both arrays are new instances and the menu state is LOADED. The cart tests also check
 * that the reload leaves the open cart and its items in place. This includes the case where the
 * screen is paused and resumed while network requests are held back.
 */
package com.garrero.compass;

import android.content.Intent;

import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.module.SideBarMenuBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Back on the menu after keep_alive_minutes (30), the locations and menus load again. */
public class FreshDataJobTest extends AppTestBase {

	private ActivityController<MenuActivity> menu;
	private CNRestaurant[] restaurants;
	private CNMenu[] menus;

	private void openMenuAndLeaveItForHalfAnHour(boolean withCart) throws Exception {
		menu = JobSteps.startMenu(JobSteps.loadedHub(JobSteps.launch()));
		if (withCart) {
			JobSteps.addToCart("Onion Rings");
			JobSteps.openCart(menu.get());
		}
		restaurants = AppDataController.getInstance().getRestaurants();
		menus = AppDataController.getInstance().getMenus();
		menu.pause();
		// Thirty-one minutes is one more than the 30-minute limit, so needsRefresh is true by the
		// time the menu resumes. The pause before the clock jump and the resume after it act out
		// leaving the screen and coming back.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
		assertTrue(GarreRoApplication.needsRefresh());
		menu.resume();
	}

	private void waitForTheReload() throws Exception {
		// These are identity comparisons: a reload builds new arrays, so a different reference
		// marks fresh data even when the content is equal.
		waitFor(() -> AppDataController.getInstance().getRestaurants() != restaurants
				&& AppDataController.getInstance().getMenuState() == AppDataController.MenuState.LOADED
				&& AppDataController.getInstance().getMenus() != menus);
		assertFalse(GarreRoApplication.needsRefresh());
	}

	@Test
	public void theMenuReloadsItsData() throws Exception {
		openMenuAndLeaveItForHalfAnHour(false);
		waitForTheReload();
		assertTrue(MenuJobTest.rows(menu.get()).contains("Burgers"));
	}

	@Test
	public void withTheCartOpenTheReloadRunsBehindIt() throws Exception {
		openMenuAndLeaveItForHalfAnHour(true);
		waitForTheReload();
		settle(1000);
		assertTrue(menu.get().isCartOpen());
		assertFalse(AppShoppingCartController.getInstance().isEmpty());
	}

	@Test
	public void aReloadLeftBehindTheCartAfterALeaveAndReturnEndsQuietly() throws Exception {
		// No menu screen is open yet; the location is chosen directly, and the clock jumps before
		// any menu starts.
		JobSteps.selectLocation("Compass Downtown");
		JobSteps.addToCart("Onion Rings");
		restaurants = AppDataController.getInstance().getRestaurants();
		menus = AppDataController.getInstance().getMenus();
		ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
		// The sidebar's Cart after half an hour, on a slow network: the reload starts under its
		// dialog, the cart opens, and the screen is left and come back to before the reload ends.
		CountDownLatch network = JobSteps.holdTheNetwork();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
				.putExtra(SideBarMenuBuilder.SHOW_CART, true);
		menu = Robolectric.buildActivity(MenuActivity.class, intent).setup();
		settle(1000);
		assertTrue(menu.get().isCartOpen());
		// The screen is left and returned to while the reload is held. The check after the release
		// shows the cart still open once the reload ends.
		menu.pause().resume();
		network.countDown();
		waitForTheReload();
		settle(1000);
		assertTrue(menu.get().isCartOpen());
	}
}
