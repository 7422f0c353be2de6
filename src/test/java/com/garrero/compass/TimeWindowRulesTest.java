/*
 * Checks the ordering-time rules against the locations the test server provides. These are
 * Northgate's weekday hours and closed Sunday, Downtown's lead time that grows for delivery, and
 * the nearest valid time rounded up to the next open quarter hour. A cart's chosen time falls back
 * to now when the location refuses it. The helper at builds dates at least two days ahead, so the
 * short lead times play no part in the hours checks.
 */
package com.garrero.compass;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNOrderType;
import com.garrero.compass.model.CNTimeWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The time rules: opening hours, lead times, the nearest valid time. */
public class TimeWindowRulesTest extends AppTestBase {

	private static final long MINUTE = 60 * 1000L;

	/** The first such weekday at least two days ahead, at that time. */
	static Date at(int dayOfWeek, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, 2);
		// The loop moves forward to the wanted weekday. If today is Sunday, a Monday request
		// starts from Tuesday and gives the Monday eight days later.
		while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so that dates built for the same weekday and time
		// compare equal in the assertions.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The date that many days later, at that hour. */
	private static Date later(Date date, int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Minutes and seconds are kept from the date, which at leaves at zero, so later(saturday,
		// 2, 11) is Monday at exactly 11:00.
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		return c.getTime();
	}

	@Test
	public void northgateIsClosedOnSundayAndOutsideItsHours() throws Exception {
		JobSteps.selectLocation("Compass Northgate");
		AppDataController data = AppDataController.getInstance();
		assertFalse(data.validateTime(at(Calendar.SUNDAY, 12, 0)));
		// At the edges, 10:59 is closed, 11:00 counts as open and 21:00 as closed.
		assertFalse(data.validateTime(at(Calendar.MONDAY, 10, 59)));
		assertTrue(data.validateTime(at(Calendar.MONDAY, 11, 0)));
		assertFalse(data.validateTime(at(Calendar.MONDAY, 21, 0)));
	}

	@Test
	public void theLeadTimeDependsOnTheOrderType() throws Exception {
		JobSteps.selectLocation("Compass Downtown");
		AppDataController data = AppDataController.getInstance();
		// Both bounds use one now. The default type accepts 16 minutes ahead but not 14; for
		// delivery, 16 is refused and 46 accepted.
		long now = System.currentTimeMillis();
		assertFalse(data.validateTime(new Date(now + 14 * MINUTE)));
		assertTrue(data.validateTime(new Date(now + 16 * MINUTE)));
		AppShoppingCartController.getInstance().setOrderType(CNOrderType.DELIVERY);
		assertFalse(data.validateTime(new Date(now + 16 * MINUTE)));
		assertTrue(data.validateTime(new Date(now + 46 * MINUTE)));
	}

	@Test
	public void theNearestWindowIsTheNextOpenQuarterHour() throws Exception {
		JobSteps.selectLocation("Compass Northgate");
		AppDataController data = AppDataController.getInstance();
		// 11:01 is open but not on a quarter hour, so the window moves to 11:15 and is marked
		// LATER.
		CNTimeWindow window = data.getNearestRelevantTimeWindow(RuntimeEnvironment.getApplication(), at(Calendar.MONDAY, 11, 1));
		assertEquals(CNTimeWindow.Relivance.LATER, window.getRelivance());
		assertEquals(at(Calendar.MONDAY, 11, 15), window.getPreferredDate());
		// Saturday at closing: past the closed Sunday to Monday's opening.
		Date saturday = at(Calendar.SATURDAY, 22, 0);
		// Saturday 22:00 is past closing and Sunday is closed, so the answer is two days on at
		// 11:00, Monday's opening.
		assertEquals(later(saturday, 2, 11),
				data.getNearestRelevantTimeWindow(RuntimeEnvironment.getApplication(), saturday).getPreferredDate());
	}

	@Test
	public void aLaterTimeTheLocationRefusesFallsBackToNow() throws Exception {
		JobSteps.selectLocation("Compass Northgate");
		AppShoppingCartController cart = AppShoppingCartController.getInstance();
		cart.setTimeWindow(new CNTimeWindow(RuntimeEnvironment.getApplication(), at(Calendar.MONDAY, 12, 0)));
		// A Monday noon choice is open and stays as chosen; the Sunday noon choice below is
		// refused and becomes NOW.
		cart.validateTimeWindow();
		assertEquals(at(Calendar.MONDAY, 12, 0), cart.getTimeWindow().getPreferredDate());
		cart.setTimeWindow(new CNTimeWindow(RuntimeEnvironment.getApplication(), at(Calendar.SUNDAY, 12, 0)));
		cart.validateTimeWindow();
		assertEquals(CNTimeWindow.Relivance.NOW, cart.getTimeWindow().getRelivance());
	}
}
