/*
 * Picks a later pickup time at Northgate from the hub and checks that it comes back into the
 * cart's time window and the hub's time line. The hub starts the order-later screen for a result.
 * The test builds that screen from the captured intent and turns its hour column with taps. It
 * then hands the result back to the hub by hand, pausing the hub before and resuming it after, in
 * the order Android calls them.
 */
package com.garrero.compass;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.model.CNTimeWindow;
import com.garrero.compass.view.customdraw.TimePicker;
import com.garrero.compass.view.mainscreens.OrderLaterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order later from the hub, at Northgate (open 11:00 to 21:00 or 22:00, closed Sundays). */
public class OrderLaterJobTest extends AppTestBase {

	/** Taps the time picker's hour column, in its upper (up) or lower half. */
	private static void tapHours(TimePicker picker, boolean up) {
		// The hour column is taken to be at the left: x is a quarter of the width, and y at a
		// quarter or three quarters of the height chooses the upper or lower half.
		float x = picker.getWidth() / 4f;
		float y = up ? picker.getHeight() / 4f : picker.getHeight() * 3 / 4f;
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one time and one point, so the picker sees a tap rather than a drag.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void laterTimeGoesBackIntoTheCart() throws Exception {
		ActivityController<? extends Activity> hubController = JobSteps.launch();
		FragmentActivity hub = JobSteps.loadedHub(hubController);
		// Two arrow taps page from the first location to the third, which the selection check
		// after the later tap confirms is Northgate.
		HubJobTest.page(hub).findViewById(R.id.map_details_right).performClick();
		HubJobTest.page(hub).findViewById(R.id.map_details_right).performClick();
		settle(500);

		hub.findViewById(R.id.hub_later).performClick();
		assertEquals("Compass Northgate", AppDataController.getInstance().getSelectedRestaurant().getName());
		ShadowActivity.IntentForResult request = shadowOf(hub).getNextStartedActivityForResult();
		hubController.pause();
		OrderLaterActivity later = Robolectric.buildActivity(OrderLaterActivity.class, request.intent).setup().get();
		settle(500);

		// The pickers start at a valid time: the button is active.
		TimePicker picker = (TimePicker) later.findViewById(R.id.ol_time_picker);
		View confirm = later.findViewById(R.id.ol_confirm_wrapper);
		int startHours = picker.getHours();
		// The picker opens on a time the location is open, so confirm starts clickable and shows
		// its normal text.
		assertTrue(confirm.isClickable());
		assertEquals(later.getString(R.string.ol_confirm), JobSteps.text(later, R.id.ol_confirm));

		// 3 AM: closed, so the button turns inactive with its message.
		while (picker.getHours() != 3) {
			// Each lower-half tap changes the hour until it reads 3, a time the location is
			// closed.
			tapHours(picker, false);
		}
		assertFalse(confirm.isClickable());
		assertEquals(later.getString(R.string.ol_confirm_deactivated), JobSteps.text(later, R.id.ol_confirm));

		// Back to the start time, then confirm.
		while (picker.getHours() != startHours) {
			// Upper-half taps turn the hour back; the minutes were never touched, so the whole
			// start time is restored.
			tapHours(picker, true);
		}
		assertTrue(confirm.isClickable());
		confirm.performClick();
		assertTrue(later.isFinishing());

		ShadowActivity shadowLater = shadowOf(later);
		Intent result = shadowLater.getResultIntent();
		// The result code and intent are passed to the hub by hand, as it would receive them on
		// return from the later screen.
		shadowOf(hub).receiveResult(request.intent, shadowLater.getResultCode(), result);
		hubController.resume();
		settle(300);

		CNTimeWindow window = AppShoppingCartController.getInstance().getTimeWindow();
		assertEquals(CNTimeWindow.Relivance.LATER, window.getRelivance());
		Calendar chosen = Calendar.getInstance();
		chosen.setTime(window.getPreferredDate());
		// The chosen hour and the picker's minutes become the preferred date of a LATER time
		// window.
		assertEquals(startHours, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(picker.getMinutes(), chosen.get(Calendar.MINUTE));
		// The hub shows that date through the hub_time_later format string.
		assertEquals(String.format(Locale.US, hub.getString(R.string.hub_time_later), window.getPreferredDate()),
				JobSteps.text(hub, R.id.hub_time));
	}
}
