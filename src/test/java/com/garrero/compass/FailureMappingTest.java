/*
 * Checks that malformed server answers map to FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR. Before
 * each test a second HTTP server starts on a free loopback port, and it is stopped after each
 * test. A test points server_url at this server only once it has loaded whatever it needs from the
 * normal test server. It then checks the failure reason the data controller reports.
 */
package com.garrero.compass;

import android.support.v4.app.FragmentActivity;

import com.garrero.compass.controller.GarreRoApplication;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.util.FailureReason;
import com.garrero.compass.view.mainscreens.MenuActivity;
import com.garrero.compass.view.modal.MessageDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answers outside the API's envelope map to UNANTICIPATED_SERVER_BEHAVIOUR (no connection, field
 * errors, warnings and expired sessions: the job and the other rule tests). A server in the test
 * gives those answers: a 500 for menus, no JSON for the locations, an error with no field errors
 * for the orders.
 */
public class FailureMappingTest extends AppTestBase {

	private HttpServer odd;

	@Before
	public void startTheOddServer() throws Exception {
		// Port 0 lets the system pick a free port. useTheOddServer reads that port back from
		// getAddress.
		odd = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		odd.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Paths ending in /menus get status 500 and every other path gets 200. Paths ending in
			// /restaurants get an HTML body instead of JSON. All other paths get a JSON error
			// envelope with no field errors.
			int code = path.endsWith("/menus") ? 500 : 200;
			String body = path.endsWith("/restaurants") ? "<html>Down for maintenance</html>"
					: "{\"status\":\"error\",\"message\":\"Down for maintenance\"}";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte count of the UTF-8 body, not its character count, so it
			// matches what is written.
			exchange.sendResponseHeaders(code, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		odd.start();
	}

	@After
	public void stopTheOddServer() {
		// A delay of 0 stops the server at once, which frees the port before the next test.
		odd.stop(0);
	}

	private void useTheOddServer() {
		GarreRoApplication.getConfig().setProperty("server_url", "http://127.0.0.1:" + odd.getAddress().getPort() + "/");
	}

	@Test
	public void aServerErrorStatusShowsTheOopsMessageThatClosesTheMenu() throws Exception {
		FragmentActivity hub = JobSteps.loadedHub(JobSteps.launch());
		// The hub has already loaded from the normal server. Only the menu request, made after the
		// switch, meets the 500.
		useTheOddServer();
		hub.findViewById(R.id.hub_start_wrapper).performClick();
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
		((MessageDialog) JobSteps.dialog(menu, menu.getString(R.string.modal_oops))).onConfirm();
		// Confirming the oops dialog is what finishes the menu. The settle gives the finish time
		// to take effect before isFinishing is checked.
		settle(300);
		assertTrue(menu.isFinishing());
		assertEquals(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR, AppDataController.getInstance().getMenuFailureReason());
	}

	@Test
	public void noJsonOrAnErrorWithoutFieldErrorsIsUnanticipated() throws Exception {
		useTheOddServer();
		final AppDataController data = AppDataController.getInstance();
		// No hub is launched here, so both downloads go straight to the odd server. Restaurants
		// get the HTML body and order history gets the error envelope with no field errors.
		assertEquals(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR, JobSteps.outcome(callback -> data.downloadRestaurants(callback)));
		assertEquals(FailureReason.UNANTICIPATED_SERVER_BEHAVIOUR, JobSteps.outcome(callback -> data.downloadOrderHistory(callback)));
	}
}
