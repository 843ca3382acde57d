package com.EvmeNex.Plugins;

/**
 * Values shared by PGWebView and the activity that opens it.
 */
public class Common {

	public static boolean ENABLE_LOG = true;

	/**
	 * URL parameter whose value a page hands back to the game; loading a URL that carries it ends
	 * PGWebView.
	 */
	public static final String CALLBACK_PRAM_NAME = "pg_callback";

	/**
	 * Result code PGWebView finishes with when the page handed back a value.
	 */
	public static final int RESULT_CODE = 1001;

	/**
	 * Value the page handed back, read by the caller after PGWebView finishes.
	 */
	public static String tempDataString = "";
}
