/*
 * Drives Agent.Billing on a SIM of each carrier and checks both the reply Unity receives and what
 * the carrier SDK class logged it was asked to charge. Replies read FAILED or SUCCESS, then a code
 * and the pay ID, separated by semicolons. The SDK classes answer 2 unless a test sets nextResult
 * first.
 */
package com.EvmeNex.Pay;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import com.EvmeNex.Play;
import com.EvmeNex.YeHuo.Agent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/** Pays id unpaid, then paidId after the test set a success; returns what the carrier was asked. */
	private static List<String> payTwice(Agent agent, String id, String paidId, Runnable paid, String carrierTag) {
		agent.Billing(id, "Shop", "OnPay");
		// Zeroing currentTime lets the next call through; without it a second call within three
		// seconds fails with empty fields, as the last test shows.
		EvmeNexPay.currentTime = 0;
		paid.run();
		agent.Billing(paidId, "Shop", "OnPay");
		assertEquals(Arrays.asList("Shop.OnPay: FAILED;2;" + id, "Shop.OnPay: SUCCESS;0;" + paidId), Play.replies());
		// Skips the first message logged under the tag and keeps the next two, which are the two
		// charges.
		return Play.messages(carrierTag).subList(1, 3);
	}

	@Test
	public void mobileSimChargesTheBeansMobileId() throws Exception {
		// On this SIM, pay ID 112 is charged as billing index 001 and 124 as 002.
		assertEquals(Arrays.asList("doBilling 001: 2", "doBilling 002: 1"),
				payTwice(Play.start("460001234567890").get(), "112", "124", () -> GameInterface.nextResult = 1, "GameInterface"));
	}

	@Test
	public void unicomSimChargesTheBeansUnicomId() throws Exception {
		assertEquals(Arrays.asList("pay 001: 2", "pay 002: 1"),
				payTwice(Play.start("460061234567890").get(), "212", "224", () -> Utils.nextResult = 1, "UnicomUtils"));
	}

	@Test
	public void telecomSimChargesTheBeansAliasAndCancelGivesMinusOne() throws Exception {
		Agent agent = Play.start("460031234567890").get();
		assertEquals(Arrays.asList("pay TOOL1: 2", "pay TOOL2: 1"),
				payTwice(agent, "312", "324", () -> EgamePay.nextResult = 1, "EgamePay"));
		EvmeNexPay.currentTime = 0;
		EgamePay.nextResult = 3;
		agent.Billing("320", "Shop", "OnPay");
		// A cancelled charge (nextResult 3) replies with code -1.
		assertEquals("Shop.OnPay: FAILED;-1;320", Play.replies().get(2));
	}

	@Test
	public void unknownIdAndSecondCallWithinThreeSecondsFail() throws Exception {
		Agent agent = Play.start("460001234567890").get();
		// 212 is not a pay ID for this SIM's carrier, so the reply has empty code and ID fields.
		agent.Billing("212", "Shop", "OnPay");
		EvmeNexPay.currentTime = 0;
		agent.Billing("112", "Shop", "OnPay");
		// There is no reset before this call, so it comes too soon after 112 and fails with empty
		// fields.
		agent.Billing("124", "Shop", "OnPay");
		assertEquals(Arrays.asList("Shop.OnPay: FAILED;;", "Shop.OnPay: FAILED;2;112", "Shop.OnPay: FAILED;;"),
				Play.replies());
	}
}
