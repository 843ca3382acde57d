/*
 * Exercises the web page flow. Agent.OpenURL starts PGWebView for a result, and the page ends
 * through the callback parameter, the back key, a finished Error page or its load timeout. Tests
 * reach the page's WebViewClient through the Robolectric shadow, call its callbacks by hand, and
 * then run the main looper so posted work and dialogs happen. When the page hands back a value,
 * the result fed back to Agent becomes a reply to the object and method given to InitWebView.
 */
package com.EvmeNex.Plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.EvmeNex.Play;
import com.EvmeNex.YeHuo.Agent;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PGWebViewTest {

	private Agent agent;

	@Before
	public void setUp() throws Exception {
		agent = Play.start(null).get();
		// Replies from the web page go to Web.OnResult.
		agent.InitWebView("Web", "OnResult");
	}

	private ShadowActivity.IntentForResult open(String url) {
		agent.OpenURL(url);
		// Null when OpenURL started no activity, as in the no-network test.
		return shadowOf(agent).getNextStartedActivityForResult();
	}

	private static PGWebView page(Intent intent) {
		return Robolectric.buildActivity(PGWebView.class, intent).setup().get();
	}

	private static WebView web(PGWebView page) {
		// The WebView is taken as the first child of the activity's content frame.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static WebViewClient client(PGWebView page) {
		return shadowOf(web(page)).getWebViewClient();
	}

	@Test
	public void callbackParameterEndsThePageAndAgentRepliesInfo() throws Exception {
		ShadowActivity.IntentForResult opened = open("https://127.0.0.1/shop");
		// OpenURL starts the page with request code 1000.
		assertEquals(1000, opened.requestCode);
		PGWebView page = page(opened.intent);
		assertEquals("https://127.0.0.1/shop", shadowOf(web(page)).getLastLoadedUrl());

		// The value is URL-encoded, so its space travels as '+', and the extra x parameter shows
		// that only the callback parameter's value is handed back.
		client(page).onPageStarted(web(page), "http://127.0.0.1/back?"
				+ Common.CALLBACK_PRAM_NAME + "=" + URLEncoder.encode("gold 100", "UTF-8") + "&x=1", null);
		assertTrue(page.isFinishing());
		// Running 31 seconds passes the 29 to 31 second window in which the last test's timeout
		// alert appears, so no dialog here shows that the closed page dropped its timer and
		// progress dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertNull("no progress or timeout dialog after closing", ShadowDialog.getLatestDialog());
		assertEquals(Common.RESULT_CODE, shadowOf(page).getResultCode());
		shadowOf(agent).receiveResult(opened.intent, Common.RESULT_CODE, null);
		// The reply carries the decoded value after "Info|".
		assertEquals(Arrays.asList("Web.OnResult: Info|gold 100"), Play.replies());
	}

	@Test
	public void withoutNetworkOnlyTheDialogShows() {
		ConnectivityManager network = (ConnectivityManager) agent.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// With no network no page is started, and only the alert below shows.
		assertNull(open("http://127.0.0.1/shop"));
		assertEquals("未发现可用网络，请检查开启后，再重试操作！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backKeyErrorTitleAndTimeoutCloseThePage() {
		PGWebView page = page(open("http://127.0.0.1/shop").intent);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		// The back key finishes with result code 0, not RESULT_CODE, so no value is handed back.
		assertEquals(0, shadowOf(page).getResultCode());

		page = page(open("http://127.0.0.1/Error").intent);
		client(page).onPageFinished(web(page), "http://127.0.0.1/Error");
		shadowOf(Looper.getMainLooper()).idle();
		// Idling runs the work posted by the finished Error load, which closes the page.
		assertTrue(page.isFinishing());

		page = page(open("http://127.0.0.1/slow").intent);
		client(page).onPageStarted(web(page), "http://127.0.0.1/slow", null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		// 29 seconds after the load started the page is still open; the next 2 seconds bring the
		// timeout alert.
		assertFalse(page.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("访问超时，请稍后再试一下。", shadowOf(timeout).getMessage());
		// Confirming the timeout alert closes the page.
		timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
	}
}
