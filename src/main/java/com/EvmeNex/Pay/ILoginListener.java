package com.EvmeNex.Pay;

/**
 * Receives the result of EvmeNexPay.login.
 */
public interface ILoginListener {

	void loginSuccess();

	void loginError();
}
