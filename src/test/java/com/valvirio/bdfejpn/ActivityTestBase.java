package com.valvirio.bdfejpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Launches the manifest's launcher Activity; the game library stand-in logs under the tag Journey. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase {
	/** Holds the ad-id task until a test runs it. */
	final PausedExecutorService adIdExecutor = new PausedExecutorService();
	ActivityController<Activity> controller;
	Activity activity;

	@Before
	public void launch() {
		ShadowPausedAsyncTask.overrideExecutor(adIdExecutor);
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Activity.class.getName(), start.getComponent().getClassName());
		controller = Robolectric.buildActivity(Activity.class, start).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void reset() {
		adIdExecutor.shutdownNow();
		ShadowPausedAsyncTask.reset();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, bounded, for work that GoogleApiClient does on its own thread. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** What the game library was told, in order. */
	static List<String> game() {
		return ShadowLog.getLogsForTag("Journey").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	static boolean gameGot(String call) {
		return game().contains(call);
	}

	/** A private field of Activity, such as those the game reads. */
	static Field field(String name) throws ReflectiveOperationException {
		Field field = Activity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
