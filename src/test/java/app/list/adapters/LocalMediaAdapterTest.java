/*
 * Hosts LocalMediaAdapter in a RecyclerView through ListHost and checks what its rows show. Items
 * of type 0 are expected to become group headers and items of type 1 image tiles. Each image is a
 * one-colour PNG written to a temporary folder, so the colour drawn on a tile tells which source
 * loaded: the file itself, the stored thumbnail, or the placeholder made for the name.
 */
package app.list.adapters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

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
import static app.list.adapters.ListHost.placeholderColor;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.shownColor;
import static app.list.adapters.ListHost.text;
import static app.list.adapters.ListHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaAdapterTest {
	/**
	 * TemporaryFolder gives each test an empty directory for its PNGs and deletes it after the
	 * test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The adapter gets a growable ArrayList rather than the fixed-size list that Arrays.asList
	 * returns.
	 */
	private RecyclerView showMedia(MediaStoreItem... items) {
		return show(new LocalMediaAdapter(app(), new ArrayList<>(Arrays.asList(items)), R.layout.media_local_item));
	}

	@Test
	public void showsHeadersAndTilesAndRecordsLoadedFiles() throws Exception {
		File clip = ListHost.image(folder.getRoot(), "clip.png", Color.RED);
		MediaStoreItem video = media(1, "clip.png", "Local.Video", clip.getPath());
		// 65000 ms is 65 seconds, so the info bar is expected to read 1:05, with the seconds
		// padded to two digits.
		video.duration = 65000;
		Uri uri = Uri.fromFile(clip);
		// Checking the cache first shows that the record polled for at the end comes from this
		// load and not from earlier.
		assertFalse(ImageCacheUtils.isInCache(uri));
		RecyclerView list = showMedia(media(0, "Camera", null, null), video);

		assertEquals("Camera", text(list, 0, R.id.group_ba_title));
		assertEquals(color(R.color.theme_primary), ((ColorDrawable) holder(list, 0).itemView.findViewById(R.id.group_bar_tag).getBackground()).getColor());
		LocalMediaAdapter.LocalItemHolder tile = holder(list, 1);
		assertEquals(View.GONE, tile.nameText.getVisibility());
		assertEquals(View.VISIBLE, tile.infoBar.getVisibility());
		assertEquals("1:05", tile.infoText.getText().toString());
		// shownColor keeps drawing until the pixel is opaque, so red here means the file at the
		// item's own path was decoded.
		assertEquals(Color.RED, shownColor(tile.image));
		waitFor(() -> ImageCacheUtils.isInCache(uri));
	}

	@Test
	public void imageFallsBackToStoredThumbnailThenPlaceholder() throws Exception {
		// This file is never written, so loading from the path fails and the adapter has to fall
		// back.
		String missing = new File(folder.getRoot(), "gone.jpg").getPath();
		MediaStoreItem stored = media(1, "gone.jpg", "Local.Image", missing);
		stored.thumbnailUri = Uri.fromFile(ListHost.image(folder.getRoot(), "thumb.png", Color.GREEN)).toString();
		RecyclerView list = showMedia(stored, media(1, "Zebra", "Local.Image", missing));

		LocalMediaAdapter.LocalItemHolder tile = holder(list, 0);
		assertEquals(View.GONE, tile.infoBar.getVisibility());
		assertEquals(Color.GREEN, shownColor(tile.image));
		// The second item has the same missing path and no thumbnail, so its tile should end on
		// the placeholder made for its name.
		assertEquals(placeholderColor("Zebra"), shownColor(((LocalMediaAdapter.LocalItemHolder) holder(list, 1)).image));
	}
}
