/*
 * Starts SysService through the receiving Context each time this receiver gets a broadcast.
 */
package com.EvmeNex.YeHuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SysEventBc extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(context, SysService.class);
		context.startService(serviceIntent);
	}
}
