/*
 * Adds a clear icon to an EditText as a left or right compound drawable, shown only while there is
 * text. Text and location changes rerun updateClearIcon; onTouchEvent checks where an up event
 * lands, and a hit on the icon empties the field, hiding the icon, then tells the listener.
 */
package com.appyet.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon on one side while it holds text. A tap on the icon empties
 * the field and tells the listener.
 */
public class ClearableEditText extends EditText {
	public enum Location {
		LEFT, RIGHT
	}

	public interface Listener {
		void didClearText();
	}

	private final Drawable clearIcon;
	private Location location = Location.RIGHT;
	private Listener listener;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Drawing and the touch test both use these bounds, so they are set before the first
		// update.
		this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
		updateClearIcon();
	}

	public void setClearIconLocation(Location location) {
		this.location = location;
		updateClearIcon();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	private void updateClearIcon() {
		// TextView's constructor sets the text before the icon is loaded.
		if (this.clearIcon == null) {
			return;
		}
		Drawable icon = length() > 0 ? this.clearIcon : null;
		setCompoundDrawables(this.location == Location.LEFT ? icon : null, null, this.location == Location.RIGHT ? icon : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0) {
			int iconWidth = this.clearIcon.getBounds().width();
			// The hit strip is the padding plus the icon width from the icon's edge: width 300,
			// right padding 10 and a 48 px icon take taps at x ≥ 242.
			boolean onIcon = this.location == Location.LEFT
					? event.getX() <= getPaddingLeft() + iconWidth
					: event.getX() >= getWidth() - getPaddingRight() - iconWidth;
			if (onIcon) {
				setText("");
				if (this.listener != null) {
					this.listener.didClearText();
				}
				// Returning without calling super keeps the EditText from also handling this up
				// event.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
