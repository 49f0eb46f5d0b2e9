package com.appyet.context;

import android.content.Context;
import android.content.res.Configuration;

import com.football.soccergames.footballnews.R;

/**
 * The app's theme: dark when the configuration is in night mode, and the colours that the lists
 * take from it.
 */
public class ThemeManager {
	private final Context context;

	public ThemeManager(Context context) {
		this.context = context;
	}

	public boolean isDarkTheme() {
		return (this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	public int getPrimaryColor() {
		return this.context.getResources().getColor(R.color.theme_primary);
	}

	public int getBadgeBackgroundColor() {
		return this.context.getResources().getColor(R.color.explore_badge_bg_color);
	}

	public int getBadgeTextColor() {
		return this.context.getResources().getColor(R.color.explore_badge_text_color);
	}
}
