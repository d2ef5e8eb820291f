/*
 * Checks, under Robolectric, what the launcher Activity does at start and afterwards, by reading
 * the game calls logged during each test and the views placed in the content frame. Every test
 * begins from the Activity that the base class has already set up and idled. The advertising-id
 * task waits in the paused executor until a test runs it. The push-token test builds a second
 * Activity from a push intent and relies on the NCMB stubs, which keep the token in
 * SharedPreferences and log the push id.
 */
package com.valvirio.bdfejpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Launch, advertising id, push registration, lifecycle, splash and keyboard. */
public class LaunchTest extends ActivityTestBase {

	ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void launchShowsTheSplashAndAddsTheHiddenWebView() {
		// The manifest's application class must be this package's Application before any later
		// check means anything.
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
		// Index 0 must be CreateCallback(), so no other call may reach the game before creation.
		assertEquals("CreateCallback()", game().get(0));
		ImageView splash = (ImageView) content().getChildAt(0);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertNotNull(splash.getDrawable());
		// Child order is part of the contract: the splash is at index 0 and the web view at index
		// 1.
		assertEquals(View.GONE, ((WebView) content().getChildAt(1)).getVisibility());
	}

	@Test
	public void advertisingIdReachesTheGame() {
		// Before runAll the paused executor still holds the ad-id task, so the game must not have
		// been told anything yet.
		assertFalse(game().toString().contains("SetAdvertiseID"));
		adIdExecutor.runAll();
		// runAll only runs the background work; idle delivers whatever that work posts back to the
		// main looper.
		idle();
		assertTrue(gameGot("SetAdvertiseID() advId=0 advEnable=0"));
	}

	@Test
	public void pushTokenLandsInDeviceTokenOnceAndStaysOnRelaunchFromAPush() throws Exception {
		// deviceToken is static, hence get(null); its value must differ from "invalid_" after
		// launch.
		String token = (String) field("deviceToken").get(null);
		assertNotEquals("invalid_", token);
		Object notification = field("mNiftyNotification").get(activity);
		// A second registration must keep the same notification object rather than build a new
		// one.
		activity.NiftyPushRegister();
		assertSame(notification, field("mNiftyNotification").get(activity));

		Intent fromPush = new Intent(Intent.ACTION_MAIN).putExtra("com.nifcloud.mbaas.PushId", "p1");
		// The NCMBInstallation stub reads back the token saved under the same key, so the relaunch
		// must leave the static token unchanged, and the NCMBPush stub logs the extra's id under
		// the NCMB tag.
		Robolectric.buildActivity(Activity.class, fromPush).setup();
		idle();
		assertEquals(token, field("deviceToken").get(null));
		assertEquals("opened by push p1", ShadowLog.getLogsForTag("NCMB").get(0).msg);
	}

	@Test
	public void lifecycleReachesTheGameAndDestroyTearsDownTheWebView() throws Exception {
		// The field is read before destroy because the test expects it to be null afterwards.
		WebView webView = (WebView) field("pWebView").get(activity);
		activity.onBackPressed();
		controller.pause().resume().pause().stop().destroy();
		// setup in launch gives Create and Resume, then back, then two pause/resume rounds; stop
		// adds no game call, and destroy adds DestroyCallback().
		assertEquals("[CreateCallback(), ResumeCallback(), BackCallback(), PauseCallback(), ResumeCallback(), "
				+ "PauseCallback(), DestroyCallback()]", game().toString());
		assertTrue(shadowOf(webView).wasDestroyCalled());
		assertNull(field("pWebView").get(activity));
	}

	@Test
	public void deleteSplashScreenRemovesItOnce() {
		activity.DeleteSplashScreen();
		idle();
		// The second call must change nothing: only the web view remains, and the login check
		// reaches the game once.
		activity.DeleteSplashScreen();
		idle();
		assertEquals(1, content().getChildCount());
		assertTrue(content().getChildAt(0) instanceof WebView);
		assertEquals(1, game().stream().filter("GameCenterLoginCheck(1)"::equals).count());
	}

	@Test
	public void hideKeyboardHidesItOnlyForTheFocusedView() {
		InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(content(), 0);
		// With no focused view the keyboard must stay shown; focusing an EditText lets the next
		// call hide it.
		activity.HideKeyboard();
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		EditText field = new EditText(activity);
		content().addView(field);
		shadowOf(activity).setCurrentFocus(field);
		activity.HideKeyboard();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
