/*
 * Connects a billing SDK to the PayBase flow. pay stores the caller's listener in a static field
 * and sends the current bean's DX ID as the "toolsAlias" parameter. Because this object is the SDK
 * listener, the SDK's success, failure or cancel callback comes back here, is logged, and is
 * mapped onto PayResult. The class also forwards pause and resume to the SDK's agent, opens its
 * more-games page, and shows its exit prompt.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.EvmeNex.Utils.EvmeNexUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 天翼爱游戏计费方式
 */

public class PaySDKDX extends PayBase implements EgamePayListener {

	private static final String TAG = "PaySDKDX";

	public PaySDKDX(Activity gContext) {
		super(gContext);
	}

	@Override
	public void pay(IPayListener iPayListener) {
		// The field is static, since it is assigned through the class name. A later pay call on
		// any instance replaces the listener that PayResult reports to.
		PaySDKDX.iPayListener = iPayListener;
		HashMap<String, String> payParams = new HashMap<String, String>();
		// toolsAlias：爱游戏平台计费点对应别名
		payParams.put("toolsAlias", EvmeNexPay.CURRENTPAYBEAN.getPayIDForDX());

		// Passing this as the listener routes the outcome to payCancel, payFailed or paySuccess
		// below.
		EgamePay.pay(gContext, payParams, this);
	}

	@Override
	public void payCancel(Map<String, String> map) {
		EvmeNexUtils.Debug_e(TAG, map.toString());
		PayResult(false, "cancel");
	}

	@Override
	public void payFailed(Map<String, String> map, int arg1) {
		EvmeNexUtils.Debug_e(TAG, map.toString() + arg1);
		// Failure reports the SDK's integer code, not a text reason, so callers can tell it apart
		// from "cancel".
		PayResult(false, arg1);
	}

	@Override
	public void paySuccess(Map<String, String> map) {
		EvmeNexUtils.Debug_e(TAG, map.toString());
		PayResult(true, "");
	}

	@Override
	public void onPause() {
		EgameAgent.onPause(gContext);
	}

	@Override
	public void onResume() {
		EgameAgent.onResume(gContext);
	}

	@Override
	public void More() {
		EgamePay.moreGame(gContext);
		// The SDK page opens first, then the base class's own More behaviour runs.
		super.More();
	}

	@Override
	public void Exit() {
		EgamePay.exit(gContext, new EgameExitListener() {
			@Override
			public void exit() {
				// The activity is finished only when the user confirms in the SDK's exit prompt.
				// Cancel leaves it running.
				gContext.finish();
			}

			@Override
			public void cancel() {
			}
		});
	}
}
