/*
 * Hosts TopicListAdapter in a RecyclerView through ListHost and checks the header height, the
 * topic rows, the badge, the thumbnail rounding and the list updates. Topic items are built by
 * topic(), where header items have a null id. The first test uses the light theme with a tab bar.
 * The second switches to night resources, no tab bar and home layout type 1, all at once. The last
 * test drives getItemId, removeItem and setItems, idling the main looper after each change so the
 * RecyclerView lays out again before its children are counted.
 */
package app.list.adapters;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.Preferences;
import com.facebook.drawee.generic.RoundingParams;
import com.football.soccergames.footballnews.R;

import app.news.list.TopicData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static app.list.adapters.ListHost.app;
import static app.list.adapters.ListHost.badgeColor;
import static app.list.adapters.ListHost.color;
import static app.list.adapters.ListHost.holder;
import static app.list.adapters.ListHost.show;
import static app.list.adapters.ListHost.shownColor;
import static app.list.adapters.ListHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicListAdapterTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Header rows in these tests have a null id and null title; only topics carry ids, titles and
	 * image URLs.
	 */
	static TopicData.TopicItem topic(Long id, boolean header, String title, String... imageUrls) {
		TopicData.TopicItem item = new TopicData.TopicItem();
		item.id = id;
		item.header = header;
		item.title = title;
		item.imageUrls = Arrays.asList(imageUrls);
		return item;
	}

	private RecyclerView showTopics(boolean hasTabbar, TopicData.TopicItem... items) {
		// The last argument is the tab bar flag; it is true in the first test and false in the
		// second.
		return show(new TopicListAdapter(app(), new ArrayList<>(Arrays.asList(items)), R.layout.home_list_item, hasTabbar));
	}

	@Test
	public void showsHeaderAndTopicsWithBadgeAndRoundedThumbnails() throws Exception {
		// toURI makes a file: URI string for the green PNG, which serves as the topic's image URL.
		TopicData.TopicItem football = topic(1L, false, "Football", ListHost.image(folder.getRoot(), "f.png", Color.GREEN).toURI().toString());
		football.badgeText = "5";
		RecyclerView list = showTopics(true, topic(null, true, null), football, topic(2L, false, "Tennis"));

		// With the tab bar and the default layout, the header row is expected to be 104 pixels
		// high.
		assertEquals(104, holder(list, 0).itemView.getHeight());
		TopicListAdapter.ItemViewHolder row = holder(list, 1);
		assertEquals("Football", row.titleView.getText().toString());
		assertEquals(color(R.color.theme_light_title), row.titleView.getCurrentTextColor());
		// badgeColor samples the row picture 3 pixels inside the thumbnail wrapper's right edge
		// and 10 pixels below its top, where the badge for text "5" should paint its background
		// colour.
		assertEquals(color(R.color.explore_badge_bg_color), badgeColor(row.thumbWrap));
		assertEquals(View.VISIBLE, row.thumbView.getVisibility());
		assertEquals(Color.GREEN, shownColor(row.thumbView));
		RoundingParams rounding = row.thumbView.getHierarchy().getRoundingParams();
		// In the default layout, thumbnails get rounded corners of radius 10, not a circle.
		assertFalse(rounding.getRoundAsCircle());
		assertEquals(10f, rounding.getCornersRadii()[0], 0f);
		assertEquals(color(R.color.card_background_light), rounding.getOverlayColor());
		TopicListAdapter.ItemViewHolder noImage = holder(list, 2);
		assertEquals(View.GONE, noImage.thumbView.getVisibility());
		// Tennis has no image URL and no badge text, so the thumbnail is gone and the same sample
		// point falls on the card's white.
		assertEquals(Color.WHITE, badgeColor(noImage.thumbWrap));
	}

	@Test
	@Config(qualifiers = "night")
	public void layoutTypeOneRoundsThumbnailsOnTheDarkBackground() {
		// commit stores the layout type before the adapter is built; Robolectric starts each test
		// with a fresh application, so the setting does not reach the other tests.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt(Preferences.HOME_LAYOUT_TYPE, 1).commit();
		RecyclerView list = showTopics(false, topic(null, true, null), topic(1L, false, "Football"));
		// Without the tab bar and with layout type 1, the header is expected to be 56 pixels high;
		// both settings change here, so this does not tell which one sets the height.
		assertEquals(56, holder(list, 0).itemView.getHeight());
		TopicListAdapter.ItemViewHolder row = holder(list, 1);
		assertEquals(color(R.color.theme_dark_title), row.titleView.getCurrentTextColor());
		RoundingParams rounding = row.thumbView.getHierarchy().getRoundingParams();
		// Layout type 1 rounds thumbnails as circles, with the corners painted in the dark main
		// background.
		assertTrue(rounding.getRoundAsCircle());
		assertEquals(color(R.color.main_background_dark), rounding.getOverlayColor());
	}

	@Test
	public void idsRemovalAndSetItemsKeepRowsInStep() {
		TopicData.TopicItem tennis = topic(2L, false, "Tennis");
		RecyclerView list = showTopics(true, topic(null, true, null), topic(1L, false, "Football"), tennis, topic(null, true, null));
		TopicListAdapter adapter = (TopicListAdapter) list.getAdapter();
		// Topics keep their own ids, while headers get negative ids in order of appearance: the
		// first header -1, the second -2.
		assertEquals(Arrays.asList(-1L, 1L, 2L, -2L), Arrays.asList(adapter.getItemId(0), adapter.getItemId(1), adapter.getItemId(2), adapter.getItemId(3)));

		adapter.removeItem(tennis);
		// Idling lets the RecyclerView handle the removal and lay out again before the rows are
		// counted.
		shadowOf(getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		// After Tennis is removed, three rows are left, and Football stays at position 1 under the
		// first header.
		assertEquals("Football", text(list, 1, R.id.home_item_title));

		// setItems replaces the whole list, headers included, so only the two new topics remain,
		// in the given order.
		adapter.setItems(Arrays.asList(topic(3L, false, "Golf"), topic(1L, false, "Football 2")));
		shadowOf(getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("Golf", text(list, 0, R.id.home_item_title));
		// The item with id 1 now shows its new title, so the row is bound again from the new item.
		assertEquals("Football 2", text(list, 1, R.id.home_item_title));
	}
}
