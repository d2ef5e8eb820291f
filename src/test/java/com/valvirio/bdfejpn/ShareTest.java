/*
 * Covers the sharing helpers: the clipboard, the store link, the saved screenshot and the tweet,
 * and launching another app. install registers a package with Robolectric's package manager and
 * can make it resolve a given intent, which is how each test decides what is installed.
 * checkActivities(true) makes starting an unresolved intent fail, so only an intent that some
 * installed package handles is started. The tweet relies on the TweetComposer stub, which sends to
 * the Twitter package when getPackageInfo finds it.
 */
package com.valvirio.bdfejpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.junit.Test;

import java.io.File;

/** Clipboard, store, screenshot, tweet and other apps. */
public class ShareTest extends ActivityTestBase {

	/** Installs a package whose launcher also handles the given intent, when there is one. */
	void install(String packageName, Intent handled) {
		// Installing the PackageInfo alone is enough for getPackageInfo to find the package.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo resolve = new ResolveInfo();
		resolve.activityInfo = new ActivityInfo();
		resolve.activityInfo.packageName = packageName;
		resolve.activityInfo.name = packageName + ".Main";
		// With null nothing resolves to this package, which is all the Twitter install needs,
		// since only its presence is checked.
		if (handled != null) {
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(handled, resolve);
		}
	}

	@Test
	public void gameStringCopyPutsTheTextOnTheClipboard() {
		// The test idles before reading the clipboard, so the copy may be posted to the main
		// looper.
		activity.GameStringCopy("U-1234");
		idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("U-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void launchStoreOpensTheMarketElseTheStorePage() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valvirio.bdfejpn"));
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valvirio.bdfejpn"));
		// With checkActivities on, starting the market intent while no package handles it fails,
		// so only the store page can be started.
		shadowOf(activity.getApplication()).checkActivities(true);
		install("com.example.web", page);
		activity.LaunchStore();
		assertEquals(page.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Once a handler for the market URI exists, that URI is expected to be used instead of the
		// page.
		install("com.example.store", market);
		activity.LaunchStore();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void screenshotIsSavedAndTweetedWithItsContentUriOrWithout() {
		// A 6 by 4 bitmap must be written as screenshot.png in the external cache dir; decoding
		// only the bounds checks its size.
		activity.SaveBitmap(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888));
		File saved = new File(activity.getExternalCacheDir(), "screenshot.png");
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved.getPath(), size);
		assertEquals(6, size.outWidth);
		assertEquals(4, size.outHeight);

		install("com.twitter.android", null);
		// The fourth argument 1 attaches the screenshot; 0, at the second call, sends text only.
		activity.TweetWithScreenShot("Cleared!", "", 1, 0, 0, 0, 0);
		idle();
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, tweet.getAction());
		assertEquals("Cleared!", tweet.getStringExtra(Intent.EXTRA_TEXT));
		// The image must go as a content URI from the app's FileProvider authority, never as a
		// file URI.
		assertEquals(FileProvider.getUriForFile(activity, "com.valvirio.bdfejpn.fileprovider", saved),
				tweet.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("content", ((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		activity.TweetWithScreenShot("Cleared!", "", 0, 0, 0, 0, 0);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void launchAppStartsAnInstalledAppOnly() {
		install("com.example.other", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.other"));
		// The call returns true only when the package is installed and its launcher was started; a
		// missing one returns false and starts nothing.
		assertTrue(activity.LaunchApp("com.example.other", "com.example.other"));
		assertEquals("com.example.other", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		assertFalse(activity.LaunchApp("com.example.missing", "com.example.missing"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
