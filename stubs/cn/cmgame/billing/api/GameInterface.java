/*
 * Stand-in for the China Mobile billing SDK. No carrier is reached: doBilling logs the billing
 * index it was asked to charge and answers unpaid (result 2) unless a test set nextResult to 1
 * (paid) or 3 (cancelled) for the next answer. exit asks with a dialog whose buttons call the
 * callback; viewMoreGames only logs.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	/**
	 * Answer of the next doBilling: 1 paid, 2 failed, 3 cancelled. It goes back to 2 after each
	 * answer.
	 */
	public static int nextResult = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void doBilling(Context context, boolean isSmsEnabled, boolean isSingle,
			String billingIndex, String cpParam, IPayCallback callback) {
		int result = nextResult;
		nextResult = 2;
		Log.i(TAG, "doBilling " + billingIndex + ": " + result);
		callback.onResult(result, billingIndex, result == 1 ? "paid" : "unpaid");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
