/*
 * Tests the in-game web view that launch adds hidden: placing and showing it, loading GET and POST
 * requests, hiding it, and the end-of-web-view flag. Each test reads the view from the private
 * pWebView field first. The POST test swaps in a WebView subclass that records postUrl, and the
 * flag test opens, ends and reopens the view.
 */
package com.valvirio.bdfejpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The in-game web view. */
public class WebViewTest extends ActivityTestBase {
	WebView webView;

	@Before
	public void findWebView() throws Exception {
		// Read after launch, so each test sees the view the Activity created.
		webView = (WebView) field("pWebView").get(activity);
	}

	@Test
	public void initializePlacesSizesAndShowsABlankPageThenGetLoadsAndFinalizeHides() {
		activity.InitializeWebView(12.9f, 30f, 300f, 200f);
		idle();
		// 12.9 becomes 12, so x is expected truncated toward zero; width and height become whole
		// pixels.
		assertEquals(12f, webView.getTranslationX(), 0f);
		assertEquals(30f, webView.getTranslationY(), 0f);
		assertEquals(300, webView.getLayoutParams().width);
		assertEquals(200, webView.getLayoutParams().height);
		assertEquals(View.VISIBLE, webView.getVisibility());
		// A blank page is loaded when the view is first shown.
		assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

		activity.SendGetRequestWebView("https://example.com/news");
		idle();
		assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());

		activity.FinalizeWebView();
		idle();
		assertEquals(View.GONE, webView.getVisibility());
	}

	@Test
	public void postSendsTheBodyAndAnEmptyBodyNothing() throws Exception {
		List<String> posts = new ArrayList<>();
		// The subclass records each POST so that the test sees the body as text without any
		// network.
		WebView recorder = new WebView(activity) {
			@Override
			public void postUrl(String url, byte[] postData) {
				posts.add(url + " " + new String(postData));
			}
		};
		field("pWebView").set(activity, recorder);
		activity.SendPostRequestWebView("https://example.com/login", "id=7");
		idle();
		activity.SendPostRequestWebView("https://example.com/empty", "");
		idle();
		// The empty body is expected to produce no post at all.
		assertEquals(List.of("https://example.com/login id=7"), posts);
	}

	@Test
	public void webViewCallbackEndsTheWebViewUntilItOpensAgain() {
		assertFalse(activity.IsEndOfWebView());
		activity.InitializeWebView(0f, 0f, 10f, 10f);
		activity.WebViewCallback();
		idle();
		// The callback must both set the end flag and hide the view; opening the view again clears
		// the flag.
		assertTrue(activity.IsEndOfWebView());
		assertEquals(View.GONE, webView.getVisibility());
		activity.InitializeWebView(0f, 0f, 10f, 10f);
		assertFalse(activity.IsEndOfWebView());
	}

	@Test
	public void viewClientLetsAnOrdinaryUrlLoadInTheView() {
		// false means the view loads an ordinary URL itself instead of handing it elsewhere.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/help"));
	}
}
