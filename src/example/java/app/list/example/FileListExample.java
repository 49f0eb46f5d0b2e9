package app.list.example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.football.soccergames.footballnews.R;

import app.list.adapters.FileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part for a file list: an Activity showing the files of the folder given as -Ddir in
 * a RecyclerView with a FileAdapter. It prints each row as shown and saves a picture of the screen
 * to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileListExample {
	@Test
	public void showFolder() throws Exception {
		File[] found = new File(System.getProperty("dir", ".")).listFiles(File::isFile);
		List<File> files = new ArrayList<>(found == null ? Arrays.asList() : Arrays.asList(found));
		files.sort(null);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
		ApplicationContext context = (ApplicationContext) RuntimeEnvironment.getApplication();
		FileAdapter adapter = new FileAdapter(context, files, R.layout.file_list_item);
		// The row's context button removes that row.
		adapter.setListener((position, view) -> adapter.removeFile(adapter.getItem(position)));
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Lets the rows lay out and the thumbnails load.
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}

		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(text(row, com.just.agentweb.R.id.title) + "  " + text(row, R.id.modified) + "  " + text(row, R.id.size));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The first draw starts the thumbnails' fade-in; the second shows them faded in.
		screen.draw(new Canvas(bitmap));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/example.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
