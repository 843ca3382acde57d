/*
 * Stand-in for the China Unicom billing SDK's application wrapper: a plain Application.
 */
package com.unicom.shield;

import android.app.Application;

public class UnicomApplicationWrapper extends Application {
}
