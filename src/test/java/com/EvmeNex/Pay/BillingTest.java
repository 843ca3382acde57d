package com.EvmeNex.Pay;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.EvmeNex.Play;
import com.EvmeNex.YeHuo.Agent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Test
	public void mobileSimChargesTheBeansMobileId() throws Exception {
		Agent agent = Play.start("460001234567890").get();
		agent.Billing("112", "Shop", "OnPay");
		EvmeNexPay.currentTime = 0;
		GameInterface.nextResult = 1;
		agent.Billing("124", "Shop", "OnPay");
		assertEquals(Arrays.asList("Shop.OnPay: FAILED;2;112", "Shop.OnPay: SUCCESS;0;124"), Play.replies());
		assertEquals("doBilling 002: 1", ShadowLog.getLogsForTag("GameInterface").get(2).msg);
	}

	@Test
	public void telecomSimChargesTheBeansTelecomAlias() throws Exception {
		Agent agent = Play.start("460031234567890").get();
		agent.Billing("312", "Shop", "OnPay");
		assertEquals(Arrays.asList("Shop.OnPay: FAILED;2;312"), Play.replies());
		assertEquals("pay TOOL1: 2", ShadowLog.getLogsForTag("EgamePay").get(1).msg);
	}
}
