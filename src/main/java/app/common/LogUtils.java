/*
 * Logs any throwable at error level with its stack trace.
 */
package app.common;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "app";

	public static void logException(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
