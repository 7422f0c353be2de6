package com.garrero.compass;

import android.os.Looper;

import com.garrero.compass.controller.app.AppCredentialsController;
import com.garrero.compass.controller.app.AppDataController;
import com.garrero.compass.controller.app.AppShoppingCartController;
import com.garrero.compass.controller.network.GarreroConnectionController;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import orderingserver.OrderingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: runs the ordering server stand-in on the port that config.properties names,
 * gives every test fresh seed data and fresh controllers (as a fresh app process would have), and
 * waits for the app's network answers by running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * This must equal the port that config.properties names, or the app's requests miss the
	 * server.
	 */
	public static final int PORT = 8765;
	protected static OrderingServer server;

	@Before
	public void startServerAndResetApp() throws Exception {
		// One server serves the whole class; reset gives each test the seed data again.
		if (server == null) {
			server = OrderingServer.start(PORT);
		}
		server.reset();
		forget(AppDataController.class, AppShoppingCartController.class, AppCredentialsController.class,
				GarreroConnectionController.class);
		// Animations left running by an earlier test would stop every new one from getting frames.
		ValueAnimator.clearAllAnimations();
		// Robolectric's vsync moves the clock 15 ms inside an animation frame; with frames 10 ms
		// apart the next frame would always be due at once and idling (settle) would never end.
		ValueAnimator.setFrameDelay(20);
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
			// Cleared so that the next test class starts its own server.
			server = null;
		}
	}

	/** Drops the controller singletons, as a new app process starts without them. */
	static void forget(Class<?>... controllers) throws Exception {
		for (Class<?> c : controllers) {
			// Each controller must keep its singleton in a static field named "instance"; a rename
			// fails here with NoSuchFieldException.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Runs the main looper, 50 ms of clock at a time, until the condition holds (30 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The 30 s limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			// The short real sleep lets network and server threads answer between looper runs.
			Thread.sleep(5);
		}
	}

	/** Lets animations and posted work finish: runs the main looper for the given time. */
	public static void settle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}
}
