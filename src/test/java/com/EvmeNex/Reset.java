package com.EvmeNex;

import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Utils.EvmeNexUtils;

/** Clears the product's singletons, which outlive one test in the shared sandbox. */
public class Reset {

	public static void singletons() throws Exception {
		clear(EvmeNexPay.class, "mEvmeNexPay");
		clear(EvmeNexUtils.class, "mUtils");
		clear(PushRelaxUtils.class, "mPushRelaxUtils");
		EvmeNexPay.currentTime = 0;
	}

	private static void clear(Class<?> type, String name) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
