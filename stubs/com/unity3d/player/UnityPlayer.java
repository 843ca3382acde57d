/*
 * Stand-in for the Unity engine's player view. It is an empty FrameLayout; UnitySendMessage logs
 * each reply under the tag "Unity" as "object.method: text" instead of handing it to the game.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
