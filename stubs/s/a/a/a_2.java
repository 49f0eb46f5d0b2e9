/*
 * Stand-in for the badge library that the list adapters use under these names. No registry serves
 * that library, so this holds only the members the adapters call.
 */
package s.a.a;

import android.view.View;

/**
 * A badge drawn over a target view. Every setter returns the badge, so calls chain.
 */
public interface a_2 {
	/** Padding around the text, in dp when dp is true. */
	a_2 z(float padding, boolean dp);

	/** Text size, in sp when sp is true. */
	a_2 h(float size, boolean sp);

	/** Text colour. */
	a_2 a(int color);

	/** Background colour. */
	a_2 d(int color);

	/** Whether the badge casts a shadow. */
	a_2 g(boolean shadow);

	/** Offset from the target's top right corner, in dp when dp is true. */
	a_2 f(float x, float y, boolean dp);

	/** Draws the badge over the target from now on. */
	a_2 b(View target);

	/** Shows the text; null or empty text shows nothing. */
	a_2 c(String text);

	/** Hides the badge. */
	a_2 e(boolean animate);
}
