package app.util;

import android.content.Context;

public class DensityUtils {
	/**
	 * Converts dp to pixels for the screen's density, dropping any fraction.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
}
