/*
 * Connects a third billing SDK. pay calls doBilling with SMS enabled and the single flag set,
 * passing the current bean's YD ID and this object as the callback. onResult maps the SDK's result
 * code onto PayResult. Exit is empty and so overrides PayBase's behaviour, and isMusicEnabled
 * turns the SDK's music setting into 1 or 0.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.EvmeNex.Utils.EvmeNexUtils;

public class PaySDKYD extends PayBase implements GameInterface.IPayCallback {

	private static final String TAG = "PaySDKYD";

	public PaySDKYD(Activity gContext) {
		super(gContext);
	}

	@Override
	public void pay(IPayListener iPayListener) {
		// Stored through the class name, so it is shared by all instances, as in the other
		// channels.
		PaySDKYD.iPayListener = iPayListener;
		boolean isSmsEnabled = true;
		boolean isSingle = true;
		GameInterface.doBilling(gContext, isSmsEnabled, isSingle, EvmeNexPay.CURRENTPAYBEAN.getPayIDForYD(), null, this);
	}

	@Override
	public void Exit() {
	}

	@Override
	public void More() {
		GameInterface.viewMoreGames(gContext);
		super.More();
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		// obj must be null or a String. Any other type throws a ClassCastException before the
		// result is reported.
		EvmeNexUtils.Debug_e(TAG, obj == null ? "null" : (String)obj);
		// 1: 成功, 2: 失败, 3: 取消
		switch (resultCode) {
		case 1:
			PayResult(true, "");
			break;

		case 2:
			// On failure the result code itself, 2, is reported. The default branch reports
			// whatever unknown code arrived.
			PayResult(false, resultCode);
			break;

		case 3:
			PayResult(false, "cancel");
			break;

		default:
			PayResult(false, resultCode);
			break;
		}
	}

	@Override
	public int isMusicEnabled() {
		return GameInterface.isMusicEnabled() ? 1 : 0;
	}

}
