/*
 * Holds the catalogue of purchasable items and routes purchases to one of three PayBase backends,
 * chosen from the SIM type that EvmeNexUtils reports. The singleton is built from an Activity and,
 * through SetPayChannelID, sets PayConfig.PayType and creates the matching backend, so every
 * delegating method has a backend after getInstance. Pay allows one call per 3000 ms, stamps a new
 * ORDERID, publishes the chosen item in CURRENTPAYBEAN and hands the listener to the backend. The
 * backend reports through PayBase.PayResult, which reads CURRENTPAYBEAN and resets currentTime.
 * Because this state is static, only one purchase is tracked at a time.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

import com.EvmeNex.Utils.EvmeNexUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EvmeNexPay {

	/**
	 * 当前计费Bean
	 */
	public static PayBean CURRENTPAYBEAN;

	public static String ORDERID;// 订单ID

	/**
	 * Set both when Pay starts and when PayBase.PayResult reports, so the 3000 ms gap counts from
	 * whichever happened last.
	 */
	public static long currentTime = 0;// 上次支付时间，用于限制连续支付
	public static final String Channel = "TestChannel";

	private ArrayList<PayBean> payBeans;
	private static EvmeNexPay mEvmeNexPay;
	private static final String TAG = "EvmeNexPay";

	private Activity gContext;
	private PayBase payBase;

	/**
	 * PayConfig.PayType at the time payBase was last built; -1 means none was built yet. A
	 * mismatch with PayConfig.PayType triggers a rebuild.
	 */
	private static int initPayType = -1;
	
	public static boolean PayCtrl = false;

	/**
	 * EvmeNexPay单实例
	 * 
	 * @param context
	 * @return
	 */
	public static EvmeNexPay getInstance(Activity context) {
		if (mEvmeNexPay == null)
			mEvmeNexPay = new EvmeNexPay(context);
		return mEvmeNexPay;
	}

	/**
	 * 构造
	 * 
	 * @param context
	 */
	private EvmeNexPay(Activity context) {
		this.gContext = context;
		// Building the backend here means payBase is set before getInstance returns.
		SetPayChannelID(0);
	}

	/**
	 * 初始化计费信息
	 */
	private void InitPayData() {
		payBeans = new ArrayList<PayBean>();
		// Offset added to every item ID: 0, 100 or 200 by SIM type; any other type keeps 100, the
		// same as the LT case.
		int idBuff = 100;
		if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_YD)) {
			idBuff = 0;
		} else if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_LT)) {
			idBuff = 100;
		} else if (EvmeNexUtils.getInstance(gContext).GetMobileType()
				.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_DX)) {
			idBuff = 200;
		}

		// Each first argument is idBuff plus a fixed number, e.g. with idBuff 200 this entry gets
		// "312", so the same item has a different ID for each SIM type.
		payBeans.add(new PayBean(String.valueOf(idBuff + 112), "大头新手礼包",
				"10", "001", "001", "TOOL1", false));
		payBeans.add(new PayBean(String.valueOf(idBuff + 124), "至尊VIP", "600",
				"002", "002", "TOOL2", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 120), "棉花糖", "1200",
				"003", "003", "TOOL3", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 123), "黄金武器套装",
				"2000", "004", "004", "TOOL4", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 114), "首充礼包",
				"2000", "005", "005", "TOOL5", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 110), "幸运复活", "10",
				"006", "006", "TOOL6", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 111), "满血复活",
				"200", "007", "007", "TOOL7", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 128), "雷霆礼包", "1",
				"008", "008", "TOOL8", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 126), "尊享礼包",
				"1500", "009", "009", "TOOL9", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 127), "半价特卖礼包",
				"3000", "010", "010", "TOOL10", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 121), "战队经验礼包",
				"2000", "011", "011", "TOOL11", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 105), "钻石500",
				"3000", "012", "012", "TOOL12", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 104), "钻石300",
				"2000", "013", "013", "TOOL13", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 103), "钻石160",
				"1200", "014", "014", "TOOL14", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 102), "钻石70", "600",
				"015", "015", "TOOL15", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 101), "钻石20", "200",
				"016", "016", "TOOL16", true));
		payBeans.add(new PayBean(String.valueOf(idBuff + 125), "一键满级",
				"2000", "017", "017", "TOOL17", true));
	}

	/**
	 * 初始化支付
	 */
	public void initPay(int payType) {

		// Types 1, 2 and 3 pick the matching backend; any other value resets PayConfig.PayType to
		// 1 and uses the YD backend.
		switch (payType) {

		case 1:
			payBase = new PaySDKYD(gContext);
			break;
		case 2:
			payBase = new PaySDKLT(gContext);
			break;
		case 3:
			payBase = new PaySDKDX(gContext);
			break;
		default:
			PayConfig.PayType = 1;
			payBase = new PaySDKYD(gContext);
			break;
		}

		// Recorded so Pay and SetPayChannelID can tell when PayConfig.PayType has changed since
		// the last build.
		initPayType = PayConfig.PayType;
	}

	public void Pay(String payID, IPayListener payinfo) {
		// Calls within 3000 ms of the last start or result are rejected with payError(null, "").
		if (System.currentTimeMillis() - currentTime > 3000) {
			currentTime = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// A 14-digit timestamp plus a random number from 10000 to 99998, giving a 19-character
			// ID.
			ORDERID = sdf.format(new Date())
					+ (new Random().nextInt(89999) + 10000);

			CURRENTPAYBEAN = GetPayBeanByPayID(payID);

			// An unknown ID reports an error with a null item and does not reach the backend.
			if (CURRENTPAYBEAN == null) {
				payinfo.payError(null, "");
				return;
			}

			// Rebuilds the backend if PayConfig.PayType was changed elsewhere since the last
			// build.
			if (payBase == null || initPayType != PayConfig.PayType) {
				initPay(PayConfig.PayType);
			}

			payBase.pay(payinfo);
		} else {
			payinfo.payError(null, "");
		}
	}

	/**
	 * 选择支付渠道
	 * 
	 * @param channel
	 */
	public void SetPayChannelID(int channel) {

		EvmeNexUtils.MobileType mobileType = EvmeNexUtils
				.getInstance(gContext).GetMobileType();
		EvmeNexUtils.Debug_e(TAG, mobileType.toString());
		// Null or YD selects type 1; LT selects 2 and DX 3; any other type leaves
		// PayConfig.PayType unchanged.
		if (mobileType != null
				&& !mobileType.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_YD)) {
			if (mobileType
					.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_LT)) {
				PayConfig.PayType = 2;
			} else if (mobileType
					.equals(EvmeNexUtils.MobileType.MOBILE_TYPE_DX)) {
				PayConfig.PayType = 3;
			}

		} else {
			PayConfig.PayType = 1;
		}

		// Rebuilding only on a change keeps the existing backend and its state when the type stays
		// the same.
		if (payBase == null || initPayType != PayConfig.PayType) {
			initPay(PayConfig.PayType);
		}
	}

	/**
	 * 调用onPause()
	 */
	public void onPause() {
		payBase.onPause();
	}

	/**
	 * 调用onResume()
	 */
	public void onResume() {
		payBase.onResume();
	}

	/**
	 * 调用onDestroy()
	 */
	public void onDestroy() {
		payBase.onDestroy();
	}

	/**
	 * 调用更多游戏
	 */
	public void More() {
		payBase.More();
	}

	/**
	 * 退出游戏
	 */
	public void Exit() {
		payBase.Exit();
	}

	/**
	 * 返回回调函数
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		payBase.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 是否开启音乐
	 * 
	 * @return
	 */
	public int isMusicEnabled() {
		return payBase.isMusicEnabled();
	}

	/**
	 * 根据Id获取对应的计费Bean对象
	 * 
	 * @param payID
	 * @return
	 */
	public PayBean GetPayBeanByPayID(String payID) {
		// Builds the catalogue on first lookup, so it uses the SIM type at that moment.
		if (payBeans == null || payBeans.size() == 0) {
			InitPayData();
		}
		PayBean tempBean = null;
		for (int i = 0; i < payBeans.size(); i++) {
			tempBean = payBeans.get(i);
			// Returns the first match; the catalogue is searched in the order the entries were
			// added.
			if (tempBean != null && tempBean.getPayID().equals(payID)) {
				return tempBean;
			}
		}
		return null;
	}

	public void login(ILoginListener iLoginListener) {
		// Reports success at once, without any other step.
		iLoginListener.loginSuccess();
	}

	/**
	 * 点击返回返回某个Activity由该方法接收意图
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {
		payBase.onNewIntent(intent);
	}

	public void ShowBaiduPause() {
		payBase.ShowBaiduPause();
	}

	public void get_payscreen_a() {
		payBase.get_payscreen_a();
	}
}
