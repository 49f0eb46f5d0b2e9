/*
 * Stand-in for the badge library that the list adapters use under these names. No registry serves
 * that library, so this holds only the members the adapters call.
 */
package s.a.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The badge: its text on a rounded background in the top right corner of the target, drawn in the
 * target's overlay.
 */
public class e extends Drawable implements a_2 {
	private final DisplayMetrics metrics;
	private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float padding;
	private float offsetX;
	private float offsetY;
	private String text;

	public e(Context context) {
		this.metrics = context.getResources().getDisplayMetrics();
		this.background.setColor(Color.RED);
		this.textPaint.setColor(Color.WHITE);
		this.textPaint.setTextAlign(Paint.Align.CENTER);
		z(4, true);
		h(11, true);
	}

	@Override
	public a_2 z(float padding, boolean dp) {
		this.padding = dp ? padding * this.metrics.density : padding;
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 h(float size, boolean sp) {
		this.textPaint.setTextSize(sp ? size * this.metrics.scaledDensity : size);
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 a(int color) {
		this.textPaint.setColor(color);
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 d(int color) {
		this.background.setColor(color);
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 g(boolean shadow) {
		if (shadow) {
			this.background.setShadowLayer(2 * this.metrics.density, 0, this.metrics.density, 0x66000000);
		} else {
			this.background.clearShadowLayer();
		}
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 f(float x, float y, boolean dp) {
		this.offsetX = dp ? x * this.metrics.density : x;
		this.offsetY = dp ? y * this.metrics.density : y;
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 b(View target) {
		setBounds(0, 0, target.getWidth(), target.getHeight());
		target.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				setBounds(0, 0, right - left, bottom - top);
			}
		});
		target.getOverlay().add(this);
		// A view marked as drawing nothing skips its overlay when its parent draws it.
		target.setWillNotDraw(false);
		return this;
	}

	@Override
	public a_2 c(String text) {
		this.text = text;
		invalidateSelf();
		return this;
	}

	@Override
	public a_2 e(boolean animate) {
		return c(null);
	}

	@Override
	public void draw(Canvas canvas) {
		if (TextUtils.isEmpty(this.text)) {
			return;
		}
		Paint.FontMetrics font = this.textPaint.getFontMetrics();
		float height = font.descent - font.ascent + 2 * this.padding;
		float width = Math.max(height, this.textPaint.measureText(this.text) + 2 * this.padding);
		float left = getBounds().right - this.offsetX - width;
		RectF rect = new RectF(left, getBounds().top + this.offsetY, left + width, getBounds().top + this.offsetY + height);
		canvas.drawRoundRect(rect, height / 2, height / 2, this.background);
		canvas.drawText(this.text, rect.centerX(), rect.top + this.padding - font.ascent, this.textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		this.background.setAlpha(alpha);
		this.textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		this.background.setColorFilter(colorFilter);
		this.textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
