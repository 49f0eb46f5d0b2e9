package app.list.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;

import app.list.HomeData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: an Activity whose content is a RecyclerView with the adapter.
 */
final class ListHost {
	static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	static RecyclerView show(RecyclerView.Adapter<?> adapter) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		activity.setContentView(list);
		shadowOf(getMainLooper()).idle();
		return list;
	}

	@SuppressWarnings("unchecked")
	static <T extends RecyclerView.ViewHolder> T holder(RecyclerView list, int position) {
		return (T) list.findViewHolderForAdapterPosition(position);
	}

	static String text(RecyclerView list, int position, int id) {
		return ((TextView) holder(list, position).itemView.findViewById(id)).getText().toString();
	}

	static int color(int id) {
		return app().getResources().getColor(id);
	}

	static HomeData.HomeItem homeItem(String id, String type, String title, String... imageUrls) {
		HomeData.HomeItem item = new HomeData.HomeItem();
		item.id = id;
		item.type = type;
		item.title = title;
		item.imageUrls = Arrays.asList(imageUrls);
		return item;
	}

	static MediaStoreItem media(int type, String name, String source, String path) {
		MediaStoreItem item = new MediaStoreItem();
		item.type = type;
		item.name = name;
		item.source = source;
		item.path = path;
		return item;
	}

	/** The colour of the placeholder image made for the name. */
	static int placeholderColor(String name) throws IOException {
		try (InputStream in = new FileInputStream(Uri.parse(app().getPlaceholderImageUri(name)).getPath())) {
			return BitmapFactory.decodeStream(in).getPixel(2, 2);
		}
	}

	/** A PNG of one colour. */
	static File image(File dir, String name, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs the main looper 50 ms on and gives the image pipeline's threads time to work. */
	private static void step() throws InterruptedException {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(20);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			step();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Lets the view's image load and fade in, then returns its colour near the top left corner: the
	 * first opaque colour, or the last drawn when none shows in 100 steps.
	 */
	static int shownColor(View view) throws InterruptedException {
		int color = 0;
		for (int i = 0; i < 100 && Color.alpha(color) < 255; i++) {
			step();
			color = draw(view).getPixel(view.getWidth() / 8, view.getHeight() / 8);
		}
		return color;
	}

	/**
	 * The colour at the badge's right edge over the target, in a picture of the whole row: the card's
	 * white where there is no badge.
	 */
	static int badgeColor(View target) {
		View row = target;
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		int[] rowAt = new int[2];
		int[] at = new int[2];
		row.getLocationInWindow(rowAt);
		target.getLocationInWindow(at);
		return draw(row).getPixel(at[0] - rowAt[0] + target.getWidth() - 3, at[1] - rowAt[1] + 10);
	}

	/** Draws the view twice, a second apart, so that fades have ended. */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
