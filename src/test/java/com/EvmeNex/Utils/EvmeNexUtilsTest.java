/*
 * Checks how EvmeNexUtils picks the carrier from the start of the IMSI, that it keeps its first
 * answer and keeps the IMSI out of the log, and a few small helpers: the channel pair, resource
 * lookup by name and error logging.
 */
package com.EvmeNex.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Play;
import com.EvmeNex.Utils.EvmeNexUtils.MobileType;
import com.EvmeNex.YeHuo.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EvmeNexUtilsTest {

	@Test
	public void carrierComesFromTheImsiPrefixAndIsReadOnce() throws Exception {
		Agent agent = Play.start(null).get();
		TelephonyManager phone = (TelephonyManager) agent.getSystemService(Context.TELEPHONY_SERVICE);
		// Each prefix gets the same ten-digit tail, so the log check below can search for that
		// tail; the empty prefix and the foreign 31026 both fall back to YD.
		String[] imsis = { "", "46000", "46002", "46007", "46001", "46006", "46003", "46005", "31026" };
		MobileType[] types = { MobileType.MOBILE_TYPE_YD, MobileType.MOBILE_TYPE_YD, MobileType.MOBILE_TYPE_YD,
				MobileType.MOBILE_TYPE_YD, MobileType.MOBILE_TYPE_LT, MobileType.MOBILE_TYPE_LT,
				MobileType.MOBILE_TYPE_DX, MobileType.MOBILE_TYPE_DX, MobileType.MOBILE_TYPE_YD };
		for (int i = 0; i < imsis.length; i++) {
			shadowOf(phone).setSubscriberId(imsis[i] + "0000000001");
			// A new instance is used each time, because one instance keeps its first answer.
			assertEquals(imsis[i], types[i], new EvmeNexUtils(agent).GetMobileType());
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("subscriber identity logged", item.msg.contains("0000000001"));
		}
		EvmeNexUtils utils = new EvmeNexUtils(agent);
		shadowOf(phone).setSubscriberId("460010000000001");
		// The same instance answers LT again after the IMSI changes to a DX prefix, so the type is
		// read only once.
		assertEquals(MobileType.MOBILE_TYPE_LT, utils.GetMobileType());
		shadowOf(phone).setSubscriberId("460030000000001");
		assertEquals(MobileType.MOBILE_TYPE_LT, utils.GetMobileType());
	}

	@Test
	public void channelDeviceMarkResourcesAndLog() throws Exception {
		EvmeNexUtils utils = EvmeNexUtils.getInstance(Play.start(null).get());
		assertArrayEquals(new String[] { EvmeNexPay.Channel, "default" }, utils.gainChannelDeviceZip());
		assertEquals(R.drawable.logo1, utils.getResources("logo1", "drawable"));
		// A name with no matching resource gives 0.
		assertEquals(0, utils.getResources("logo2", "drawable"));
		EvmeNexUtils.Debug_e("Check", "message");
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Check").get(0).type);
	}
}
