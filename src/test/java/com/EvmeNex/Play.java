package com.EvmeNex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.EvmeNex.YeHuo.Agent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts Agent as Unity does, on a SIM with the given IMSI, and reads the game's replies. */
public class Play {

	public static ActivityController<Agent> start(String imsi) throws Exception {
		// The product's singletons outlive one test in the shared sandbox.
		clear(EvmeNexPay.class, "mEvmeNexPay");
		clear(EvmeNexUtils.class, "mUtils");
		clear(PushRelaxUtils.class, "mPushRelaxUtils");
		EvmeNexPay.currentTime = 0;
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		return Robolectric.buildActivity(Agent.class).setup();
	}

	/** Replies that reached UnitySendMessage, as "object.method: text". */
	public static List<String> replies() {
		shadowOf(Looper.getMainLooper()).idle();
		return messages("Unity");
	}

	/** Messages logged under the tag, such as a stand-in's record of what it was asked. */
	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
