/*
 * Base for the payment backends: it holds the Activity, lifecycle hooks that do nothing by
 * default, and PayResult, which turns a backend's outcome into calls on the shared static
 * listener. Subclasses implement pay and call PayResult once the outcome is known.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayBase {

	public Activity gContext;
	/**
	 * Static and read by PayResult; results are dropped while it is null.
	 */
	public static IPayListener iPayListener;
	private static final String TAG = "PayBase";

	/**
	 * 取消支付失败标识
	 */
	public static final String CANCEL_FLAG = "cancel";

	public PayBase(Activity context) {
		gContext = context;
		isMusicEnable = -1;
	}

	/**
	 * 是否开启音乐，默认为-1
	 */
	public int isMusicEnable;

	/**
	 * 支付
	 */
	public abstract void pay(IPayListener iPayListener);

	public void onPause() {

	}

	public void onResume() {

	}

	public void onDestroy() {

	}

	public void More() {

	}

	/**
	 * 退出游戏
	 */
	public void Exit() {
		// --正常退出
		gContext.finish();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public int isMusicEnabled() {
		return isMusicEnable;
	}

	protected void PayResult(boolean payResult, String info) {

		// Restarts the 3000 ms throttle in EvmeNexPay.Pay from the moment the result arrives.
		EvmeNexPay.currentTime = System.currentTimeMillis();

		if (null != iPayListener) {
			// A null info is replaced by "" so the comparison below cannot fail.
			if (info==null)
			{
				info = "";
			}
			if (payResult) {
				iPayListener.paySuccess(EvmeNexPay.CURRENTPAYBEAN);
			} else {
				// The CANCEL_FLAG value is reported as "-1"; any other text is passed on
				// unchanged.
				if (info.equals(CANCEL_FLAG)) {
					iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, "-1");
				}else {
					iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, info);
				}
			}

		}// --此处为接收返回结果

	}

	protected void PayResult(boolean payResult, int info) {
		// Converts the code to text, e.g. 0 becomes "0", which never matches CANCEL_FLAG.
		PayResult(payResult, String.valueOf(info));
	}

    public void onNewIntent(Intent intent)
    {
    	
    }

	public void ShowBaiduPause() {
		
	}

    public void get_payscreen_a(){}
}
