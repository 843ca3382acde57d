package com.EvmeNex.Pay;

/**
 * Receives the result of EvmeNexPay.Pay. The bean is null when the pay ID is unknown or the call
 * came too soon after the last one.
 */
public interface IPayListener {

	void paySuccess(PayBean pl);

	void payError(PayBean pl, String error);
}
