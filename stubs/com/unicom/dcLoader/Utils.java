/*
 * Stand-in for the China Unicom billing SDK. No carrier is reached: pay logs the pay code it was
 * asked to charge and answers unpaid (flag 2, code 2) unless a test set nextResult to 1 (paid)
 * or 3 (cancelled) for the next answer.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "UnicomUtils";
	private static Utils instance;

	/**
	 * Answer of the next pay: 1 paid, 2 failed, 3 cancelled. It goes back to 2 after each answer.
	 */
	public static int nextResult = 2;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.i(TAG, "initPayContext");
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		int result = nextResult;
		nextResult = 2;
		Log.i(TAG, "pay " + payCode + ": " + result);
		listener.PayResult(payCode, result, result, result == 1 ? "" : "unpaid");
	}
}
