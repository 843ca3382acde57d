/*
 * Stand-in for the China Telecom billing SDK. No carrier is reached: pay logs the toolsAlias it
 * was asked to charge and answers unpaid (payFailed with code 2) unless a test set nextResult to
 * 1 (paySuccess) or 3 (payCancel) for the next answer. exit asks with a dialog whose buttons call
 * the listener; moreGame only logs.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

public class EgamePay {

	private static final String TAG = "EgamePay";

	/**
	 * Answer of the next pay: 1 paid, 2 failed, 3 cancelled. It goes back to 2 after each answer.
	 */
	public static int nextResult = 2;

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		int result = nextResult;
		nextResult = 2;
		Log.i(TAG, "pay " + params.get("toolsAlias") + ": " + result);
		if (result == 1) {
			listener.paySuccess(params);
		} else if (result == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame");
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				}).show();
	}
}
