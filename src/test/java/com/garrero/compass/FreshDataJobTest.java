package com.garrero.compass;

import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNRestaurant;
import com.garrero.compass.view.mainscreens.MenuActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 18: back on the menu after keep_alive_minutes (30), the locations and menus load again. */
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
		ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
		assertTrue(GarreRoApplication.needsRefresh());
		menu.resume();
	}

	private void waitForTheReload() throws Exception {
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
}
