/*
 * Hosts MediaListAdapter in a RecyclerView through ListHost with one header and one audio row. The
 * row's file is never written, but its stored thumbnail is a green PNG. The test checks the name
 * and duration text, the duration colour, and that the green art is drawn. It then waits for the
 * cache to record the audio file's own URI.
 */
package app.list.adapters;

import android.graphics.Color;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.entity.mediastore.MediaStoreItem;
import com.football.soccergames.footballnews.R;

import app.utils.ImageCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static app.list.adapters.ListHost.app;
import static app.list.adapters.ListHost.color;
import static app.list.adapters.ListHost.holder;
import static app.list.adapters.ListHost.media;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.shownColor;
import static app.list.adapters.ListHost.text;
import static app.list.adapters.ListHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaListAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsRowsWithDurationAndRecordsTheFileOnceLoaded() throws Exception {
		// This file is never created, so only the stored thumbnail can give the row an image.
		File missing = new File(folder.getRoot(), "song.mp3");
		MediaStoreItem song = media(1, "song.mp3", "Local.Audio", missing.getPath());
		// 3665000 ms is 3665 s, which is 1 h, 1 min and 5 s, so the text should be 1:01:05, with
		// the minutes padded to two digits once hours show.
		song.duration = 3665000;
		song.thumbnailUri = Uri.fromFile(ListHost.image(folder.getRoot(), "art.png", Color.GREEN)).toString();
		RecyclerView list = show(new MediaListAdapter(app(), new ArrayList<>(Arrays.asList(media(0, "Music", null, null), song)), R.layout.media_list_item));

		assertEquals("Music", text(list, 0, R.id.group_ba_title));
		MediaListAdapter.MediaViewHolder row = holder(list, 1);
		assertEquals("song.mp3", row.nameView.getText().toString());
		assertEquals("1:01:05", row.durationView.getText().toString());
		assertEquals(color(R.color.theme_light_title), row.durationView.getCurrentTextColor());
		assertEquals(Color.GREEN, shownColor(row.thumbView));
		// The record polled for is the missing audio file's URI, not the thumbnail's, so the
		// adapter is expected to record the item's own path once the row's image has loaded.
		waitFor(() -> ImageCacheUtils.isInCache(Uri.fromFile(missing)));
	}
}
