/*
 * Connects another billing SDK. The constructor registers this object as the result listener on
 * the SDK singleton, so that step precedes any pay call. pay sends the current bean's LT ID, and
 * the SDK answers through the four-argument PayResult, which maps its flag onto the base class's
 * result. The lifecycle and More overrides only defer to PayBase.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

import com.EvmeNex.Utils.EvmeNexUtils;
import com.unicom.dcLoader.Utils;

public class PaySDKLT extends PayBase implements Utils.UnipayPayResultListener {

	private static final String TAG = "PaySDKLT";

	public PaySDKLT(Activity gContext) {
		super(gContext);
		Utils.getInstances().initPayContext(gContext, this);
	}

	@Override
	public void pay(IPayListener iPayListener) {
		PaySDKLT.iPayListener = iPayListener;
		Utils.getInstances().pay(gContext, EvmeNexPay.CURRENTPAYBEAN.getPayIDForLT(), this);
	}

	/**
	 * Maps flag to a result. For example, flag 2 with flag2 7 becomes PayResult(false, 7), and
	 * flag 3 becomes a "cancel" result whatever flag2 holds.
	 */
	public void PayResult(String paycode, int flag, int flag2, String error) {
		EvmeNexUtils.Debug_e(TAG, "paycode:" + paycode + " flag:" + flag + " flag2:" + flag2 + " error:" + error);
		// 1: 成功, 2: 失败, 3: 取消
		switch (flag) {
		case 1:
			PayResult(true, "");
			break;
		case 2:
			PayResult(false, flag2);
			break;
		case 3:
			PayResult(false, "cancel");
			break;
		default:
			// Unknown flags count as failure and report flag2, the same as flag 2.
			PayResult(false, flag2);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void More() {
		super.More();
	}

}
