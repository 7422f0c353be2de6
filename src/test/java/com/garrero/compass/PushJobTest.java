/*
 * Checks push messages end to end. Registration stores an id and the app version in the GCMHandler
 * preferences, and the id is sent to the server with the logged-in user. A pushed intent reaches
 * the manifest's receiver and starts GcmIntentService, and ends as a notification or as nothing.
 * push drives the receiver and then runs the recorded service by hand.
 */
package com.garrero.compass;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garrero.compass.gcm.GCMHandler;
import com.garrero.compass.gcm.GcmIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, from the registration at start to the notification. */
public class PushJobTest extends AccountJobTestBase {

	private static SharedPreferences gcmPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(GCMHandler.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/** Broadcasts the push to the manifest's receiver and runs the service it starts; answers the notifications. */
	static List<Notification> push(Intent push) {
		Context app = RuntimeEnvironment.getApplication();
		// The GCM receive action with the app's package as category is what reaches the receiver
		// declared in the manifest.
		app.sendOrderedBroadcast(push.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()), null);
		settle(100);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs the service's work on the test thread, so its notifications exist when
		// it returns.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		// Returns every notification posted so far, not only this push's, which is why the second
		// test cancels all before pushing errors.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void theIdIsKeptPerVersionAndSentWithTheUser() throws Exception {
		// Registration starts with the app, so the stored id is awaited rather than requested.
		waitFor(() -> gcmPrefs().contains("GARRERO_GCM_REG_ID"));
		final String id = gcmPrefs().getString("GARRERO_GCM_REG_ID", null);
		int version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
		assertEquals(version, gcmPrefs().getInt("GARRERO_APP_VERSION", -1));

		loginAsDiner();
		waitFor(() -> id.equals(server.userJson(EMAIL).optString("push_id")));

		// Another app version registers again.
		gcmPrefs().edit().putInt("GARRERO_APP_VERSION", version - 1).commit();
		// A stored version one below the installed one makes the saved id stale, so registering
		// again gets a new id and sends it to the server.
		creds().registerPushId();
		waitFor(() -> !id.equals(server.userJson(EMAIL).optString("push_id")));
		assertNotEquals(id, gcmPrefs().getString("GARRERO_GCM_REG_ID", null));
	}

	@Test
	public void aPushedMessageShowsItsTextAndErrorsAreIgnored() throws Exception {
		List<Notification> shown = push(new Intent().putExtra("message", "{\"text_message\":\"Your order is ready\"}"));
		assertEquals(1, shown.size());
		assertEquals("Your order is ready", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The send_error and deleted_messages types post no notification.
		assertTrue(push(new Intent().putExtra("message_type", "send_error").putExtra("message", "{}")).isEmpty());
		assertTrue(push(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "{}")).isEmpty());
	}
}
