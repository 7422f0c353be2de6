/*
 * Checks the hub screen against the locations the test server provides. It covers each location's
 * details page, the paging arrows, the seven-day hours list with today's row marked, and the
 * delivery choice. page and text are shared helpers, also used by other tests, that read the
 * current pager fragment's view and a text view's content. A second test stops the server before
 * launch and waits for the network dialog.
 */
package com.garrero.compass;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.view.adapters.MapDetailsPager;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher shows the server's locations, pages with the arrows, hours, order type. */
public class HubJobTest extends AppTestBase {

	static View page(FragmentActivity hub) {
		ViewPager pager = (ViewPager) hub.findViewById(R.id.hub_pager);
		// Asking the adapter for the item at the current position gives the fragment for the page
		// on screen. The cast assumes the pager's adapter is a MapDetailsPager.
		return ((Fragment) ((MapDetailsPager) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void locationsPageHoursAndOrderType() throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		AppShoppingCartController cart = AppShoppingCartController.getInstance();

		View page = page(hub);
		assertEquals("Compass Downtown", text(page, R.id.map_details_location));
		assertEquals("200 Main Street", text(page, R.id.map_details_address));
		assertEquals("Springfield, IL 62701", text(page, R.id.map_details_state));
		assertEquals("(217) 555-0100", text(page, R.id.map_details_phone));
		// The distance field shows the page position here: first of four.
		assertEquals("1 of 4", text(page, R.id.map_details_distance));
		// On the first page the left arrow is not visible.
		assertFalse(page.findViewById(R.id.map_details_left).getVisibility() == View.VISIBLE);

		// Seven days of hours, today's row marked; one row view goes round the week twice, as the
		// list reuses its rows.
		ListView hours = (ListView) hub.findViewById(R.id.hub_hours);
		ListAdapter adapter = hours.getAdapter();
		assertEquals(7, adapter.getCount());
		String today = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US)
				.toUpperCase(Locale.US);
		int todayColor = hub.getResources().getColor(R.color.map_hours_bg_today);
		int marked = 0;
		View row = null;
		// Fourteen calls walk positions 0 to 6 twice, each time passing the previous row back as
		// the view to reuse. Each reuse must therefore reset the background and text colours.
		// Exactly one row per pass should be marked, giving two in all.
		for (int i = 0; i < 14; i++) {
			row = adapter.getView(i % 7, row, hours);
			// A row counts as today only by its background colour, and the cast requires that
			// background to be a plain ColorDrawable.
			boolean isToday = ((ColorDrawable) row.getBackground()).getColor() == todayColor;
			if (isToday) {
				marked++;
				assertEquals(today, text(row, R.id.map_dayname));
			}
			// Today's hours use the selected text colour and every other row uses the dark title
			// colour. This catches a reused row that keeps today's colours.
			assertEquals(hub.getResources().getColor(isToday ? R.color.map_hours_text_selected : R.color.menu_title_dark),
					((TextView) row.findViewById(R.id.map_hours)).getCurrentTextColor());
		}
		assertEquals(2, marked);

		// Downtown offers both; delivery is chosen.
		assertEquals(View.VISIBLE, hub.findViewById(R.id.hub_delivery).getVisibility());
		hub.findViewById(R.id.hub_delivery).performClick();
		assertTrue(cart.isDelivery());

		// The right arrow pages to Riverside, which has pickup only.
		page.findViewById(R.id.map_details_right).performClick();
		settle(500);
		page = page(hub);
		assertEquals("Compass Riverside", text(page, R.id.map_details_location));
		assertEquals("18 River Road, Unit B", text(page, R.id.map_details_address));
		assertEquals("2 of 4", text(page, R.id.map_details_distance));
		// Paging to a pickup-only location hides the delivery button and turns the earlier
		// delivery choice off in the cart.
		assertEquals(View.GONE, hub.findViewById(R.id.hub_delivery).getVisibility());
		assertFalse(cart.isDelivery());

		// Last page (Airport, after Northgate): no right arrow; the left arrow pages back.
		page.findViewById(R.id.map_details_right).performClick();
		settle(500);
		assertEquals("Compass Northgate", text(page(hub), R.id.map_details_location));
		// page(hub) is read again after each click because the pager then shows a different
		// fragment.
		page(hub).findViewById(R.id.map_details_right).performClick();
		settle(500);
		page = page(hub);
		assertEquals("Compass Airport", text(page, R.id.map_details_location));
		assertFalse(page.findViewById(R.id.map_details_right).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.map_details_left).performClick();
		settle(500);
		assertEquals("Compass Northgate", text(page(hub), R.id.map_details_location));
	}

	@Test
	public void noServerShowsTheNetworkMessage() throws Exception {
		server.stop();
		server = null;
		// With no server running, the hub cannot load the locations. waitFor polls until a
		// fragment tagged with the network message title appears.
		final FragmentActivity hub = (FragmentActivity) JobSteps.launch().get();
		String title = hub.getString(R.string.modal_network);
		waitFor(() -> hub.getSupportFragmentManager().findFragmentByTag(title) != null);
		assertNotNull(hub.getSupportFragmentManager().findFragmentByTag(title));
	}
}
