/*
 * Robolectric tests for FileAdapter rows: each test builds real files in a temporary folder, shows
 * them through ListHost and reads the bound views back. They cover title, date and size text,
 * icons and tint, light and dark colours, size unit steps and removal through the row's context
 * button.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.football.soccergames.footballnews.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.list.adapters.ListHost.app;
import static app.list.adapters.ListHost.color;
import static app.list.adapters.ListHost.holder;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.shownColor;
import static app.list.adapters.ListHost.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Makes a file of exactly size bytes by setting its length, with a fixed modification time so
	 * the date text is the same on every run.
	 */
	private File file(String name, long size) throws IOException {
		File file = folder.newFile(name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(size);
		}
		file.setLastModified(1741089600000L); // 2025-03-04 12:00 UTC
		return file;
	}

	/**
	 * Arrays.asList is fixed-size, so the files go into an ArrayList that removal can shrink.
	 */
	private RecyclerView showFiles(File... files) {
		return show(new FileAdapter(app(), new ArrayList<>(Arrays.asList(files)), R.layout.file_list_item));
	}

	@Test
	public void showsEachFileWithItsDateSizeAndIcon() throws Exception {
		File photo = ListHost.image(folder.getRoot(), "photo.png", Color.GREEN);
		File song = file("song.mp3", 2048);
		RecyclerView list = showFiles(song, file("notes.txt", 500), photo);

		assertEquals("song.mp3", text(list, 0, com.just.agentweb.R.id.title));
		// The expected date follows the default locale's short date format for the fixed
		// modification time.
		assertEquals("3/4/25", text(list, 0, R.id.modified));
		// 2048 bytes is 2048 / 1024 = 2, so the row reads 2 KB.
		assertEquals("2 KB", text(list, 0, R.id.size));
		assertEquals("500 bytes", text(list, 1, R.id.size));
		FileAdapter.FileViewHolder audio = holder(list, 0);
		FileAdapter.FileViewHolder other = holder(list, 1);
		assertEquals(0xfff57c00, ((BitmapDrawable) audio.iconView.getDrawable()).getBitmap().getPixel(24, 24));
		// An audio icon keeps its own colour, while the generic file icon gets a colour filter.
		assertNull(audio.iconView.getColorFilter());
		assertEquals(0xff757575, ((BitmapDrawable) other.iconView.getDrawable()).getBitmap().getPixel(24, 24));
		assertNotNull(other.iconView.getColorFilter());
		FileAdapter.FileViewHolder image = holder(list, 2);
		assertEquals(Color.GREEN, shownColor(image.iconView));
		assertEquals(color(R.color.theme_light_title), audio.titleView.getCurrentTextColor());
		assertEquals(color(R.color.theme_light_footer), audio.sizeView.getCurrentTextColor());

		// The generic file's row, rebound for an audio file, loses the tint.
		list.setItemAnimator(null);
		((FileAdapter) list.getAdapter()).files.set(1, song);
		// With the item animator removed, the change rebinds the same holder, so other now shows
		// the song.
		list.getAdapter().notifyItemChanged(1);
		shadowOf(getMainLooper()).idle();
		assertNull(other.iconView.getColorFilter());
	}

	@Test
	public void sizesChangeUnitOnlyPastTheBoundary() throws Exception {
		// Each unit holds up to 1024 of itself: 1024 bytes stays bytes, 1536 becomes 1536 / 1024 =
		// 1.5 KB, and 1048576 is still 1024 KB.
		RecyclerView list = showFiles(file("a", 1024), file("b", 1536), file("c", 1048576), file("d", 1572864));
		assertEquals("1024 bytes", text(list, 0, R.id.size));
		assertEquals("1.5 KB", text(list, 1, R.id.size));
		assertEquals("1024 KB", text(list, 2, R.id.size));
		assertEquals("1.5 MB", text(list, 3, R.id.size));
	}

	@Test
	@Config(qualifiers = "night")
	public void darkThemeColoursTitleAndFooters() throws Exception {
		RecyclerView list = showFiles(file("a.txt", 1));
		FileAdapter.FileViewHolder row = holder(list, 0);
		assertEquals(color(R.color.theme_dark_title), row.titleView.getCurrentTextColor());
		assertEquals(color(R.color.theme_dark_footer), row.modifiedView.getCurrentTextColor());
	}

	@Test
	public void contextButtonRemovesItsRowAndLaterRowsMoveUp() throws Exception {
		File c = file("c.txt", 1);
		RecyclerView list = showFiles(file("a.txt", 1), file("b.txt", 1), c);
		FileAdapter adapter = (FileAdapter) list.getAdapter();
		List<Integer> clicked = new ArrayList<>();
		adapter.setListener((position, view) -> {
			clicked.add(position);
			adapter.removeFile(adapter.getItem(position));
		});

		((FileAdapter.FileViewHolder) holder(list, 0)).contextView.performClick();
		// Idling lets the list lay out again, so row 0 is b's row before the second click.
		shadowOf(getMainLooper()).idle();
		((FileAdapter.FileViewHolder) holder(list, 0)).contextView.performClick();
		shadowOf(getMainLooper()).idle();

		// Both clicks report position 0, because removing a moves b up into it.
		assertEquals(Arrays.asList(0, 0), clicked);
		assertEquals(Arrays.asList(c), adapter.files);
		assertEquals(1, list.getChildCount());
		assertEquals("c.txt", text(list, 0, com.just.agentweb.R.id.title));
	}
}
