/*
 * Extends the wrapper base class and loads the native library "megjb" after its onCreate.
 */
package com.EvmeNex.Pay;

import com.unicom.shield.UnicomApplicationWrapper;

public class MyApplication extends UnicomApplicationWrapper {

	protected static final String TAG = "MyApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
	}

}
