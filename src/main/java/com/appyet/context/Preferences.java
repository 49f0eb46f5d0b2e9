package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings that the lists read from the app's shared preferences.
 */
public class Preferences {
	public static final String HOME_LAYOUT_TYPE = "HomeLayoutType";

	private final SharedPreferences preferences;

	public Preferences(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public int getHomeLayoutType() {
		return this.preferences.getInt(HOME_LAYOUT_TYPE, 0);
	}
}
