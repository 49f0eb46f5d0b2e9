package app.common;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/**
	 * Formats with the pattern, or with the device's date format when the pattern is null.
	 */
	public static String formatDate(Context context, Date date, String pattern) {
		DateFormat format = pattern == null
				? android.text.format.DateFormat.getDateFormat(context)
				: new SimpleDateFormat(pattern, Locale.getDefault());
		return format.format(date);
	}

	/**
	 * Formats milliseconds as m:ss, or h:mm:ss from an hour on.
	 */
	public static String formatDuration(long ms) {
		long seconds = ms / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
