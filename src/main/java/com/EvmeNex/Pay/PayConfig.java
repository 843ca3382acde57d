package com.EvmeNex.Pay;

/**
 * Pay channel in use: 1 China Mobile (PaySDKYD), 2 China Unicom (PaySDKLT), 3 China Telecom
 * (PaySDKDX). EvmeNexPay sets it from the SIM.
 */
public class PayConfig {

	public static int PayType = 1;
}
