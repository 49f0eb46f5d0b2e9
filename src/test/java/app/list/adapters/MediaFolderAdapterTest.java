/*
 * Hosts MediaFolderAdapter in a RecyclerView through ListHost and checks the header, the folder
 * tiles and the theme colours. The first test shows three rows: a header of type 0, a folder whose
 * cover PNG exists, and one whose path names a file that is never created. It then waits for the
 * cover to load and be recorded in ImageCacheUtils, and for the broken folder to fall back to its
 * placeholder. The night test only reads the colours that binding sets.
 */
package app.list.adapters;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.generic.RoundingParams;
import com.football.soccergames.footballnews.R;

import app.utils.ImageCacheUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

@RunWith(RobolectricTestRunner.class)
public class MediaFolderAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecyclerView showFolders(MediaStoreItem... items) {
		return show(new MediaFolderAdapter(app(), new ArrayList<>(Arrays.asList(items)), R.layout.media_folder_item));
	}

	@Test
	public void showsFoldersWithCountAndRoundedThumbnail() throws Exception {
		File cover = ListHost.image(folder.getRoot(), "cover.png", Color.RED);
		MediaStoreItem camera = media(1, "Camera", null, cover.getPath());
		camera.count = 12;
		// Only the Camera cover exists; Music's path is a file in the temporary folder that is
		// never written.
		RecyclerView list = showFolders(media(0, "Folders", null, null), camera, media(1, "Music", null, new File(folder.getRoot(), "gone").getPath()));

		assertEquals("Folders", text(list, 0, R.id.group_ba_title));
		MediaFolderAdapter.FolderItemHolder tile = holder(list, 1);
		assertEquals(View.VISIBLE, tile.nameText.getVisibility());
		assertEquals("Camera", tile.nameText.getText().toString());
		// The count field of 12 is expected to show as plain digits.
		assertEquals("12", tile.countText.getText().toString());
		assertEquals(color(R.color.theme_light_title), tile.countText.getCurrentTextColor());
		RoundingParams rounding = tile.image.getHierarchy().getRoundingParams();
		// Only the first corner radius is checked, and it should be 10.
		assertEquals(10f, rounding.getCornersRadii()[0], 0f);
		// Fresco paints the rounded-off corners in the overlay colour, so it has to match the
		// light card background for the tile to blend in.
		assertEquals(color(R.color.card_background_light), rounding.getOverlayColor());
		assertEquals(Color.RED, shownColor(tile.image));
		// Loading is asynchronous, so ListHost polls the cache record for up to 100 steps.
		waitFor(() -> ImageCacheUtils.isInCache(Uri.fromFile(cover)));
		// Music has no readable cover, so its tile should show the placeholder made for its name.
		assertEquals(placeholderColor("Music"), shownColor(((MediaFolderAdapter.FolderItemHolder) holder(list, 2)).image));
	}

	/**
	 * The night qualifier makes the app's resources resolve to their night variants.
	 */
	@Test
	@Config(qualifiers = "night")
	public void darkThemeColours() {
		// With no header item, the folder is at position 0; "/none" is never loaded, since this
		// test only reads colours.
		MediaFolderAdapter.FolderItemHolder tile = holder(showFolders(media(1, "Camera", null, "/none")), 0);
		assertEquals(color(R.color.theme_dark_title), tile.nameText.getCurrentTextColor());
		assertEquals(color(R.color.theme_dark_title), tile.countText.getCurrentTextColor());
		// In the dark theme, the corner overlay is expected to match the main dark background
		// rather than the card colour.
		assertEquals(color(R.color.main_background_dark), tile.image.getHierarchy().getRoundingParams().getOverlayColor());
	}
}
