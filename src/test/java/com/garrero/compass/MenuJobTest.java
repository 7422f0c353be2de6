/*
 * Opens a location's menu screen from the hub, as a user would, and checks the rows of its list:
 * which sections open, the pinned header, an empty menu and a failed load. menuOf chains the
 * JobSteps launch, loadedHub, pageTo and startMenu steps. rows and tapRow read the list's adapter,
 * where each row is either a CNMenu section or a CNMenuItem.
 */
package com.garrero.compass;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrero.compass.model.CNMenu;
import com.garrero.compass.model.CNMenuItem;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.modal.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu of a location, from the hub's START ORDER. */
public class MenuJobTest extends AppTestBase {

	/**
	 * Returns the named location's menu screen with its menus loaded, reached by paging the hub to
	 * it and tapping START ORDER.
	 */
	private static ActivityController<MenuActivity> menuOf(String location) throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		JobSteps.pageTo(hub, location);
		return JobSteps.startMenu(hub);
	}

	/** The rows of the menu list: section and item names. */
	static List<String> rows(MenuActivity menu) {
		// The adapter holds only what is open: a section's items follow its name only while that
		// section is open, so this list changes as sections are tapped.
		ListAdapter adapter = ((ListView) menu.findViewById(R.id.menu_expandable_list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			// Any row that is not a CNMenu is cast to CNMenuItem.
			rows.add(row instanceof CNMenu ? ((CNMenu) row).getName() : ((CNMenuItem) row).getName());
		}
		return rows;
	}

	/**
	 * Clicks the list child showing the named row; getChildAt counts only the children on screen,
	 * so the adapter index is shifted by the first visible position.
	 */
	static void tapRow(MenuActivity menu, String name) {
		ListView list = (ListView) menu.findViewById(R.id.menu_expandable_list);
		list.getChildAt(rows(menu).indexOf(name) - list.getFirstVisiblePosition()).performClick();
		settle(500);
	}

	@Test
	public void sectionsOpenOneAtATimeUnderThePinnedHeader() throws Exception {
		ActivityController<MenuActivity> controller = menuOf("Compass Downtown");
		MenuActivity menu = controller.get();
		// Every section starts closed, and the pinned header names the top one.
		assertEquals(Arrays.asList("Burgers", "Sides", "Drinks"), rows(menu));
		ViewGroup pinned = (ViewGroup) menu.findViewById(R.id.menu_pinned_title);
		assertEquals("Burgers", ((TextView) pinned.findViewById(R.id.menu_header_name)).getText().toString());

		tapRow(menu, "Sides");
		assertEquals(Arrays.asList("Burgers", "Sides", "Fries", "Onion Rings", "Drinks"), rows(menu));
		List<String> shown = StartApp.texts(menu.findViewById(R.id.menu_expandable_list));
		// Prices show as a range such as $2.50 - $3.50 or as a single amount such as $4.00.
		assertTrue(shown.contains("$2.50 - $3.50") && shown.contains("$4.00"));
		// Opening Burgers closes Sides, so only one section's items are listed at a time.
		tapRow(menu, "Burgers");
		assertEquals(Arrays.asList("Burgers", "Classic Burger", "Veggie Burger", "Sides", "Drinks"), rows(menu));

		// The pinned header shows the open top section and closes it when tapped.
		assertEquals(menu.getResources().getColor(R.color.menu_title_dark),
				((ColorDrawable) pinned.getChildAt(0).getBackground()).getColor());
		// Tapping the header's first child closes Burgers, leaving the three closed sections.
		pinned.getChildAt(0).performClick();
		settle(500);
		assertEquals(Arrays.asList("Burgers", "Sides", "Drinks"), rows(menu));

		// Back on the screen, one pinned header still.
		controller.pause().resume();
		settle(500);
		// Pausing and resuming must not add a second header view to the pinned container.
		assertEquals(1, pinned.getChildCount());
	}

	@Test
	public void aSingleSectionOpensByItself() throws Exception {
		// Riverside's only section opens without a tap: its items follow its name at once.
		assertEquals(Arrays.asList("Tacos", "Street Tacos", "Chips and Salsa"), rows(menuOf("Compass Riverside").get()));
	}

	@Test
	public void anEmptyMenuShowsItsMessage() throws Exception {
		MenuActivity menu = menuOf("Compass Airport").get();
		assertTrue(StartApp.texts(menu.getWindow().getDecorView()).contains(menu.getString(R.string.menu_empty)));
		// With no menus the list has no adapter at all, so rows() cannot be used here.
		assertNull(((ListView) menu.findViewById(R.id.menu_expandable_list)).getAdapter());
	}

	@Test
	public void aFailedLoadShowsTheNetworkMessageWhichClosesTheScreen() throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		// The server goes away only after the hub has its locations, so it is the menu download
		// that fails.
		server.stop();
		server = null;
		hub.findViewById(R.id.hub_start_wrapper).performClick();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		((MessageDialog) JobSteps.dialog(menu, menu.getString(R.string.modal_network))).onConfirm();
		settle(300);
		// Confirming the network message, found by its title as tag, finishes the menu screen.
		assertTrue(menu.isFinishing());
	}
}
