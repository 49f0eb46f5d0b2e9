package com.appyet.context;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import app.common.LogUtils;
import app.utils.ImageCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * The application object that the list adapters are built with. It sets up Fresco and holds the
 * theme manager and the preferences.
 */
public class ApplicationContext extends Application {
	public ThemeManager themeManager;
	public Preferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		// Buffer memory and the Java transcoder keep the image pipeline off native code.
		ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
		config.experiment().setNativeCodeDisabled(true);
		Fresco.initialize(this, config.build(), null, false);
		this.themeManager = new ThemeManager(this);
		this.preferences = new Preferences(this);
	}

	public boolean isRtl() {
		return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Returns the file URI of a PNG that shows the name's first letter on a colour picked from the
	 * name. The image is drawn once per name and kept in the cache folder.
	 */
	public String getPlaceholderImageUri(String name) {
		String key = String.valueOf(name);
		String text = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
		File file = new File(new File(getCacheDir(), "placeholders"), ImageCacheUtils.getCacheKey(key) + ".png");
		if (!file.exists()) {
			Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.HSVToColor(new float[]{(key.hashCode() & 0x7fffffff) % 360, 0.6f, 0.7f}));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(48);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(text, 48, 48 - (paint.ascent() + paint.descent()) / 2, paint);
			file.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				LogUtils.logException(e);
			}
		}
		return Uri.fromFile(file).toString();
	}
}
