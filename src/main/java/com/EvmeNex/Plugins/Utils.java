/*
 * Static helpers for the web plugin: cutting text between two markers, pulling one parameter out
 * of a URL, showing a non-cancelable alert, and checking for an active network.
 */
package com.EvmeNex.Plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Utils {
	/**
	 * Uses the first start marker and the first end marker after it. For example, src "a[b]c",
	 * start "[" and end "]" give "b". A null src, or a missing marker, gives "".
	 */
	public static String subSequence(String src, String start, String end) {

		if (src != null && src.contains(start)) {
			// 计算起始点
			int startIndex = src.indexOf(start, 0) + start.length();
			// 保留起始标记之后的字符串
			src = src.substring(startIndex, src.length());
			// 是否还有尾字符串
			if (src != null && src.contains(end)) {
				int endIndex = src.indexOf(end, 0);
				// 截取尾字符串
				src = src.substring(0, endIndex);
				return src;
			}
		}
		return "";
	}

	/**
	 * Finds the first "key=" anywhere in url, so key "k" also matches inside "tk=". For example,
	 * "x?k=a%20b&y=1" with key "k" gives "a b". The method returns null when "key=" is absent or
	 * nothing follows it, and url must be non-null.
	 */
	public static String decodeResult(String url, String key) {
		String startflag = key + "=";
		int start = url.indexOf(startflag);
		if (start != -1) {
			String _callString = url.substring(start + startflag.length());
			if (_callString == null || _callString.equals(""))
				return null;

			try {
				// The part before the first "&" is decoded as UTF-8. A value starting with "&"
				// therefore yields "".
				String[] _resultsStrings = _callString.split("&");
				_callString = "";
				if (_resultsStrings.length > 0) {
					_callString = URLDecoder.decode(_resultsStrings[0], "UTF-8");
				}
				return _callString;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch, only by a button. Any exception,
	 * such as one from an unusable context, is swallowed and no dialog appears.
	 */
	public static void ShowDialog(Context _cContext, String title,
			String message, String ok, String cancle,
			DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancleClickListener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(_cContext);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setTitle(title);
			builder.setPositiveButton(ok, okClickListener);
			// The negative button is added only when a cancel label is given.
			if (cancle != null && cancle != "") {
				builder.setNegativeButton(cancle, cancleClickListener);
			}
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetAvailable(Context mContext) {
		// True when the connectivity service reports any active network. Any Throwable during the
		// check yields false.
		boolean isAvailable = false;
		try {
			ConnectivityManager connectManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectManager.getActiveNetworkInfo() != null)
				isAvailable = true;

		} catch (Throwable e) {
		}
		return isAvailable;
	}

}
