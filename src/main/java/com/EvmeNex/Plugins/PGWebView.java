/*
 * An activity that shows the http(s) URL from the "url" intent extra in a full-screen WebView with
 * JavaScript on. A handler keyed by message codes manages a spinner dialog while pages load: 0
 * shows it and schedules a timeout, 100 hides it, 101 reports the timeout, and 102 closes. When a
 * loading URL carries Common.CALLBACK_PRAM_NAME, its decoded value goes into the static
 * Common.tempDataString, the result is set to Common.RESULT_CODE, and the activity finishes.
 * Pressing any key instead clears that data and finishes with result 0.
 */
package com.EvmeNex.Plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URLDecoder;

public class PGWebView extends Activity {
	protected static final String TAG = "PGWebView";

	private WebView mWebView;
	private ProgressDialog progressDialog;
	/**
	 * Set to this in onCreate. The handler and the WebView build their dialogs and views with it.
	 */
	private Activity _Context;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// The dialog is created lazily on the first message, indeterminate and not
				// cancelable by back. A centered spinner replaces its content.
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(_Context, "", "",
							true, false);
					RelativeLayout layout = new RelativeLayout(_Context);
					layout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					ProgressBar progressBar = new ProgressBar(_Context, null,
							android.R.attr.progressBarStyle);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					layout.addView(progressBar, layoutParams);
					progressDialog.setContentView(layout);
				}
				switch (msg.what) {
				case 0:
					progressDialog.show();
					// The timeout fires after 30 * 1000 = 30000 ms unless message 100 or 102
					// removes it first.
					sendEmptyMessageDelayed(101, 30 * 1000);
					break;

				case 100:
					removeMessages(101);
					progressDialog.dismiss();
					break;
				case 101:
					// On timeout the user sees a notice, and its button sends 102, which closes
					// the activity.
					removeMessages(100);
					progressDialog.dismiss();
					Utils.ShowDialog(_Context,
							"提示",
							"访问超时，请稍后再试一下。",
							"确认", "", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									handler.sendEmptyMessage(102);
								}
							}, null);
					Log("Time out!!!!!");
					break;
				case 102:
					// Both pending messages are cleared before closing, so a late timeout cannot
					// show a dialog over a finishing activity.
					removeMessages(100);
					removeMessages(101);
					progressDialog.dismiss();
					CloseWebView();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void Log(String _msg) {
		// Logs only when Common.ENABLE_LOG is set.
		if (Common.ENABLE_LOG)
			Log.e(TAG, _msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede InitWebView, which builds the WebView with _Context.
		_Context = this;
		InitWebView();
		String _urlString = getIntent().getStringExtra("url");
		// Only URLs starting with "http" load, which also covers https. Otherwise the activity
		// shows an empty WebView until a key is pressed.
		if (_urlString != null && _urlString != "" && _urlString.startsWith("http")) {
			mWebView.setVisibility(View.VISIBLE);
			mWebView.loadUrl(_urlString);
		}
	}

	public void call_java(String content) {
		Log("call_java content:" + content);
		// Closes the activity with Common.RESULT_CODE, and the content becomes the result data.
		JS2ClientResult(Common.RESULT_CODE, content);
	}

	@SuppressLint({ "RtlHardcoded", "SetJavaScriptEnabled" })
	private void InitWebView() {
		mWebView = new WebView(_Context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		mWebView.setLayoutParams(layoutParams);
		setContentView(mWebView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// Pages may run JavaScript but cannot save passwords or form data, and zoom is off.
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			private boolean error;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log("onPageStarted: " + url);
				// Each page start shows the spinner and schedules another timeout.
				handler.sendEmptyMessage(0);
				error = false;
				if (url.startsWith("http")) {
					try {
						String _callString = Utils.decodeResult(
								URLDecoder.decode(url),
								Common.CALLBACK_PRAM_NAME);
						if (_callString != null && _callString.length() > 0) {
							call_java(_callString);
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log("onPageFinished: " + url + ", title:" + view.getTitle());
				String _viewTitleString = view.getTitle();
				// A title containing "error", in any case, closes the activity via 102. Any other
				// title, including null, just hides the spinner.
				if (_viewTitleString == null
						|| _viewTitleString == ""
						|| !_viewTitleString.toLowerCase().contains("error")) {
					handler.sendEmptyMessage(100);
					super.onPageFinished(view, url);
				} else {
					handler.sendEmptyMessage(102);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log(">onReceivedError errorCode：" + errorCode + ", description:"
						+ description + ", failingUrl:" + failingUrl);
				error = true;
				view.setVisibility(View.GONE);
				// An error on a URL carrying the callback parameter only hides the view, since
				// onPageStarted has already handled that URL. Other errors close the activity and
				// show a toast.
				if (!failingUrl.contains(Common.CALLBACK_PRAM_NAME)) {
					handler.sendEmptyMessage(102);
					String data = "Page Not Found！";
					view.loadUrl("javascript:document.body.innerHTML=\"" + data
							+ "\"");
					Toast.makeText(_Context, "网络连接异常,请重新连接网络再试一次。",
							Toast.LENGTH_SHORT).show();
				}

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedLoginRequest(WebView view, String realm,
					String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
			}
		});
	}

	private void WebResult(int resultCode) {
		// resultCode reaches the caller through setResult. The data travels through
		// Common.tempDataString.
		setResult(resultCode);
		CloseWebView();
	}

	private void CloseWebView() {
		// A pending progress or timeout message and a shown progress dialog go with the page.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null)
			progressDialog.dismiss();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log("onKeyDown: " + keyCode);
		// Any key, not only back, clears the data and closes with result 0.
		Common.tempDataString = "";
		WebResult(0);
		return super.onKeyDown(keyCode, event);
	}

	private void JS2ClientResult(int resultCode, String _data) {
		Log("JS2ClientResult: " + resultCode + ", _data:" + _data);
		// The data goes through a static field rather than the result Intent, so the caller must
		// read Common.tempDataString once the result arrives.
		Common.tempDataString = _data;
		setResult(resultCode);
		CloseWebView();
	}

	final class InJavaScriptLocalObj {

		/**
		 * Shows the given html in a plain dialog and logs it.
		 */
		public void showSource(String html) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					_Context);
			builder.setMessage(html).create().show();

			Log.d("InJavaScriptLocalObj html:", html);
		}
	}

}
